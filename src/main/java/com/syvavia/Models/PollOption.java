/*
 * Wraps a Realm-managed poll option record and builds or refreshes such records from JSON.
 * createOrUpdate looks the record up by its "_id", creates it from the JSON only when absent, then
 * overwrites name, votes and voted flag before wrapping it with the Realm it came from.
 */
package com.syvavia.Models;

import io.realm.Realm;

import org.json.JSONObject;

public class PollOption {
    public PollOptionDB db;
    private Realm realm;


    /**
     * Builds an unmanaged record with zero votes and no id.
     */
    public static PollOptionDB createPollOptions(String optionText) {
        PollOptionDB option = new PollOptionDB();
        option.setName(optionText);
        option.setVotes(0);
        return option;
    }

    public PollOption(Realm _realm, PollOptionDB optionDB) {
        db = optionDB;
        realm = _realm;
    }

    public static PollOptionDB findById(Realm realm, String pollOptionId) {
        return realm.where(PollOptionDB.class).equalTo("_id", pollOptionId).findFirst();
    }

    /**
     * Creates and modifies managed objects, so the caller must already be inside a Realm write
     * transaction.
     */
    public static PollOption createOrUpdate(Realm realm, JSONObject optionJson) {
        PollOptionDB option = realm.where(PollOptionDB.class).equalTo("_id", optionJson.optString("_id"))
                .findFirst();
        if (option == null) {
            option = realm.createOrUpdateObjectFromJson(PollOptionDB.class, optionJson);

        }
        // Runs for found records too, so keys missing from the JSON reset fields to the opt
        // defaults: empty name, 0 votes, false.
        update(option, optionJson);
        return new PollOption(realm, option);
    }

    private static void update(PollOptionDB optionDB, JSONObject optionJson) {

        optionDB.setName(optionJson.optString("name"));
        optionDB.setVotes(optionJson.optInt("votes"));
        optionDB.setVoted(optionJson.optBoolean("isVoted"));
    }
}
