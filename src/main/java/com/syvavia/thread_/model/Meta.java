/*
 * Creates or updates metadata records from JSON inside Realm transactions. The asynchronous entry
 * point wraps the realm-taking version. That version finds a record by _id or creates one from the
 * JSON, applies "action" if present, and then either links a task built from the nested "task"
 * object or copies the file and voice fields. A JSONException is printed, and the record is
 * returned with whatever was set before it.
 */
package com.syvavia.thread_.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.task.model.Task;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class Meta {

    /**
     * Returns before the transaction runs. Use the realm-taking version inside an existing
     * transaction.
     */
    public static void createOrUpdate(final JSONObject data) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                createOrUpdate(realm, data);
            }
        });
    }

    public static MetaDB createOrUpdate(Realm realm, JSONObject data) {
        MetaDB metaDB = realm.where(MetaDB.class).equalTo("_id", data.optString("_id")).findFirst();
        if (metaDB == null) {
            metaDB = realm.createObjectFromJson(MetaDB.class, data);
        }
        try {
            if (data.has("action")) {
                metaDB.setAction(data.getString("action"));
            }
            // With a task present, the file and voice fields are not touched.
            if (data.has("task")) {
                JSONObject taskJSON = data.getJSONObject("task");
                TaskDB taskDB = Task.hackyCreateOrUpdate(realm, taskJSON);
                metaDB.setTaskDB(taskDB);
            } else {
                Meta.update(metaDB, data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metaDB;
    }

    /**
     * Missing keys are not skipped. optString gives an empty string and optDouble gives NaN, and
     * these overwrite the stored values.
     */
    private static void update(MetaDB meta, JSONObject data) {
        meta.setFilename(data.optString("filename"));
        meta.setMimetype(data.optString("mimetype"));
        meta.setVoiceDuration(data.optDouble("voiceDuration"));
    }
}
