/*
 * Wraps a Realm-stored thread attachment and syncs it from JSON by _id, creating the row when it
 * is missing. createAttachment builds an unmanaged image attachment.
 */
package com.syvavia.Models;

import io.realm.Realm;

import org.json.JSONObject;

public class ThreadAttachment {

    public ThreadAttachmentDB db;
    private Realm realm;

    public ThreadAttachment(Realm realm, ThreadAttachmentDB db) {
        this.db = db;
        this.realm = realm;
    }

    public static ThreadAttachmentDB findById(Realm realm, String _id) {
        return realm.where(ThreadAttachmentDB.class)
                .equalTo("_id", _id)
                .findFirst();
    }

    public static ThreadAttachment createOrUpdate(Realm realm, JSONObject jsonObject) {
        ThreadAttachmentDB threadAttachmentDB = realm.where(ThreadAttachmentDB.class)
                .equalTo("_id", jsonObject.optString("_id"))
                .findFirst();

        if (threadAttachmentDB == null) {
            // A new row is built from the JSON. update then runs for both new and existing rows,
            // so data and type always reflect this JSON.
            threadAttachmentDB = realm.createOrUpdateObjectFromJson(ThreadAttachmentDB.class, jsonObject);
        }
        update(threadAttachmentDB, jsonObject);

        return new ThreadAttachment(realm, threadAttachmentDB);
    }

    private static void update(ThreadAttachmentDB threadAttachmentDB, JSONObject json) {
        threadAttachmentDB.setData(json.optString("data"));
        threadAttachmentDB.setType(json.optString("type"));

    }


    /**
     * The returned object is not added to Realm and has no _id set, so it is not yet a stored row.
     */
    public static ThreadAttachmentDB createAttachment(String file_name) {
        ThreadAttachmentDB db = new ThreadAttachmentDB();
        db.setData(file_name);
        db.setType(ThreadAttachmentType.IMAGE.getThreadAttachmentType());
        return db;
    }

}
