/*
 * Collects FormDB field values in a map and writes them as one JSON object into Realm, inserting a
 * new row or updating an existing one in a single transaction. Each setter only records a value,
 * and nothing is written until createOrUpdateObjectFromJson runs. From the UI thread the write
 * happens in an asynchronous transaction, otherwise through RealmUtil with the shared config.
 * Either way an unmanaged copy of the stored row is delivered through an AsyncSubject once the
 * transaction completes.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class FormDBCreator {
    /**
     * Keys are the FormDB field names written into the JSON; a setter called twice keeps its last
     * value, and fields never set do not appear in the JSON.
     */
    private final HashMap<String, Object> data;
    protected FormDBCreator() {
        data = new HashMap<>();
    }

    public static FormDBCreator with() {
        return new FormDBCreator();
    }

    public FormDBCreator setId(String id) {
        data.put("id", id);
        return this;
    }

    public FormDBCreator setTemplateID(String templateID) {
        data.put("templateID", templateID);
        return this;
    }

    public FormDBCreator setUpdated(Long updated) {
        data.put("updated", updated);
        return this;
    }

    public FormDBCreator setCreated(Long created) {
        data.put("created", created);
        return this;
    }

    public FormDBCreator setSenderID(String senderID) {
        data.put("senderID", senderID);
        return this;
    }

    public FormDBCreator setStatus(String status) {
        data.put("status", status);
        return this;
    }

    public FormDBCreator setReason(String reason) {
        data.put("reason", reason);
        return this;
    }

    /**
     * Unlike the other numeric setters this takes a primitive long, so the value it stores is
     * never null.
     */
    public FormDBCreator setLastSeenUpdate(long lastSeenUpdate) {
        data.put("lastSeenUpdate", lastSeenUpdate);
        return this;
    }

    public FormDBCreator setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public FormDBCreator setDueDate(Long dueDate) {
        data.put("dueDate", dueDate);
        return this;
    }

    public FormDBCreator setSubject(String subject) {
        data.put("subject", subject);
        return this;
    }

    public FormDBCreator setLastActivity(Long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    /**
     * Subscribers receive the row only after onCompleted; if the transaction fails they get the
     * error and no value.
     */
    public Observable<FormDB> createOrUpdateObjectFromJson() {
        final AsyncSubject<FormDB> formDBAsyncSubject = AsyncSubject.create();
        // The path depends only on the calling thread, and both build the JSON from the map as it
        // stands when the transaction body runs.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyFromRealm detaches the row from the realm that exists only for this
                        // background transaction.
                        formDBAsyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(FormDB.class, new JSONObject(data))));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        formDBAsyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        formDBAsyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                formDBAsyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // As on the UI-thread path, this emits an unmanaged copy so it stays usable
                    // once the realm passed to this callback closes.
                    formDBAsyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(FormDB.class, new JSONObject(data))));
                    formDBAsyncSubject.onCompleted();
                }
            });
        }
        return formDBAsyncSubject;
    }
}
