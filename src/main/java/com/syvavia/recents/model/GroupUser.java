/*
 * Holds a placeholder user and turns group-user JSON into stored Realm rows.
 */
package com.syvavia.recents.model;

import com.syvavia.Models.GroupUserDB;
import com.google.gson.Gson;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GroupUser {
    /**
     * Placeholder user with a fixed name and position, recognised by isProxy.
     */
    public static final GroupUserDB PROXY = new GroupUserDB() {
        @Override
        public String getFirstname() {
            return "Sample";
        }

        @Override
        public String getLastname() {
            return "User";
        }

        @Override
        public String getPosition() {
            return "Android";
        }
    };

    public static boolean isProxy(GroupUserDB groupUserDB) {
        // A null user counts as the placeholder too.
        return PROXY.equals(groupUserDB) || groupUserDB == null;
    }

    public static  GroupUserDB createOrUpdate(Realm realm, JSONObject data, String gid, int index){
        try {
            // The key joins gid and index with no separator, so gid "g1" with index 3 gives "g13".
            // The JSONObject passed in is changed in place.
            data.put("uniqueId", gid + index);
            data.put("gid", gid);
            data.put("index", index);
        } catch (JSONException e) {
            // If a put fails, the error is only logged and the object is still parsed and stored.
            Timber.e( e, e.getMessage());
        }
        // Round-tripping through Gson keeps only the fields GroupUserDB declares before Realm
        // inserts or updates the row.
        GroupUserDB dto = new Gson().fromJson(data.toString(), GroupUserDB.class);
        return realm.createOrUpdateObjectFromJson(GroupUserDB.class
                , new Gson().toJson(dto));
    }
}
