/*
 * Collects AssigneeDB field values through chained setters, then writes them as one JSON object
 * with createOrUpdateObjectFromJson and emits a detached copy of the stored row. On the UI thread
 * the write is an async Realm transaction; elsewhere it runs through RealmUtil.executeTransaction.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AssigneeDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unchecked")
public class AssigneeDBCreator {

    /**
     * Keys are the JSON field names; setting a field twice keeps the last value, and fields that
     * were never set are left out of the JSON.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected AssigneeDBCreator() {
    }

    public static AssigneeDBCreator with() {
        return new AssigneeDBCreator();
    }

    public AssigneeDBCreator setUniqueId(final String uniqueId) {
        this.data.put("uniqueId", uniqueId);
        return this;
    }

    public AssigneeDBCreator setTaskId(final String taskId) {
        this.data.put("taskId", taskId);
        return this;
    }

    public AssigneeDBCreator setAssigneeId(final String assigneeId) {
        this.data.put("assigneeId", assigneeId);
        return this;
    }

    /**
     * The value is stored boxed, so JSONObject writes it as a JSON boolean.
     */
    public AssigneeDBCreator setIsDone(final boolean isDone) {
        this.data.put("isDone", isDone);
        return this;
    }

    public Observable<AssigneeDB> createOrUpdateObjectFromJson() {
        final AsyncSubject<AssigneeDB> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(final Realm realm) {
                        // The JSON is built from the map at transaction time, and the copy lets
                        // subscribers use the object after the background Realm closes.
                        asyncSubject.onNext(realm.copyFromRealm(
                            realm.createOrUpdateObjectFromJson(AssigneeDB.class, new JSONObject(AssigneeDBCreator.this.data))
                        ));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Completion comes from the success callback, so AsyncSubject delivers the
                        // copied object only after the transaction has committed.
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(final Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                asyncSubject.onError(e);
            } finally {
                // Unlike the getters, this code closes the UI-thread Realm as soon as the async
                // transaction has been submitted, not in the transaction's callbacks.
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {

                @Override
                public void execute(final Realm realm) throws Exception {
                    // Off the UI thread the object emitted is also copied out of the
                    // transaction's realm, which is closed once the transaction ends.
                    asyncSubject.onNext(realm.copyFromRealm(
                        realm.createOrUpdateObjectFromJson(AssigneeDB.class, new JSONObject(AssigneeDBCreator.this.data))
                    ));
                    // This branch never calls onError on the subject itself.
                    asyncSubject.onCompleted();
                }

            });
        }

        return asyncSubject;
    }

}
