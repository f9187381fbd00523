/*
 * Static helpers that read and write FormTemplateDB records. Reads run on the Realm the caller
 * passes in. Saves parse JSON with the shared AppManager.GSON inside an asynchronous transaction
 * on RealmLogger's configuration, so the new data is not yet stored when a save method returns.
 */
package com.syvavia.Models;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FormTemplate {

    /**
     * Returns the first template whose id matches, or null when there is none.
     */
    public static FormTemplateDB findById(Realm realm, String templateId) {
        return realm.where(FormTemplateDB.class).equalTo("id",templateId).findFirst();
    }

    /**
     * Copies the query results into a plain list, but the elements stay managed objects that can
     * only be used while this realm is open and on its thread.
     */
    public static List<FormTemplateDB> getAll(Realm realm) {
        final List<FormTemplateDB> list = new ArrayList<>();
        RealmResults<FormTemplateDB> results = realm.where(FormTemplateDB.class).findAll();
        for (FormTemplateDB object : results) {
            list.add(object);
        }
        Timber.e("list.size %s",list.size());
        return list;
    }

    /**
     * Upserts one template by its primary key id and leaves all other stored templates untouched.
     */
    public static void saveFormTemplate(final JSONObject result) {

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {

                FormTemplateDB template = AppManager.GSON.fromJson(result.toString(),FormTemplateDB.class);
                realm.copyToRealmOrUpdate(template);
            }
        });

    }

    /**
     * Replaces the whole template set: every stored template is deleted and then the array is
     * inserted, so any template missing from the array is gone afterwards.
     */
    public static void saveFormTemplate(final JSONArray result) {

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The delete and the insert run in the same transaction, so readers never see an
                // empty table between them.
                realm.delete(FormTemplateDB.class);
                List<FormTemplateDB> objects = AppManager.GSON.fromJson(result.toString(),new TypeToken<RealmList<FormTemplateDB>>(){}.getType());
                realm.copyToRealmOrUpdate(objects);
            }
        });

    }

}
