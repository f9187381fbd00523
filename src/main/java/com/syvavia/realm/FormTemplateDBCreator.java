/*
 * Collects field values for a FormTemplateDB under string keys and writes them as one JSON object
 * inside a Realm transaction, creating the row or updating an existing one. Setters only fill the
 * map, so they may be called in any order and any number of times, and the last value per key
 * wins. The write runs asynchronously on the UI thread and in place elsewhere. The result is a
 * detached copy emitted through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FormTemplateDBCreator {
    
    // Keys must match FormTemplateDB field names, because the map is turned directly into the JSON
    // that Realm reads. Fields never set are simply absent from that JSON.
    private final HashMap<String, Object> data = new HashMap<>();

    protected FormTemplateDBCreator() {
    }

    public static FormTemplateDBCreator with() {
        return new FormTemplateDBCreator();
    }

    public FormTemplateDBCreator setId(String id) {
        data.put("id", id);
        return this;
    }

    public FormTemplateDBCreator setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public FormTemplateDBCreator setNid(String nid) {
        data.put("nid", nid);
        return this;
    }

    public FormTemplateDBCreator setCreated(String created) {
        data.put("created", created);
        return this;
    }

    public FormTemplateDBCreator setDeleted(boolean deleted) {
        data.put("deleted", deleted);
        return this;
    }

    public FormTemplateDBCreator setActive(boolean active) {
        data.put("active", active);
        return this;
    }

    public Observable<FormTemplateDB> createOrUpdateObjectFromJson() {
        final AsyncSubject<FormTemplateDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The copy is made inside the transaction because the managed object
                        // belongs to the transaction's background Realm and cannot be handed to
                        // another thread.
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(FormTemplateDB.class, new JSONObject(data))));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Runs after the transaction commits, and only now does the AsyncSubject
                        // release the value passed to onNext; an error instead would discard it.
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // This branch also emits a detached copy, as the UI-thread branch does.
                    asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(FormTemplateDB.class, new JSONObject(data))));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

}
