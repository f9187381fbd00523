/*
 * Collects DepartmentsDB field values in a map through chained setters, then writes them as one
 * object with createOrUpdateObjectFromJson inside a Realm transaction and emits an unmanaged copy.
 * On the UI thread the write runs as an async transaction; elsewhere RealmUtil.executeTransaction
 * runs it with the shared configuration. The map is read when the transaction body runs, so only
 * fields set before then are included.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray", "WeakerAccess"})
public class DepartmentsDBCreator {    private final HashMap<String, Object> data = new HashMap<>();

    protected DepartmentsDBCreator() {

    }

    // Each call starts with an empty field map.
    public static DepartmentsDBCreator with() {
        return new DepartmentsDBCreator();
    }


    public DepartmentsDBCreator set_id(String _id) {
        this.data.put("_id", _id);
        return this;
    }

    public DepartmentsDBCreator setName(String name) {
        this.data.put("name", name);
        return this;
    }

    public DepartmentsDBCreator setTypeId(String typeId) {
        this.data.put("typeId", typeId);
        return this;
    }

    public DepartmentsDBCreator setUserCount(int userCount) {
        this.data.put("userCount", userCount);
        return this;
    }

    /* ----------------- Executions ---------------- */
    public Observable<DepartmentsDB> createOrUpdateObjectFromJson() {
        // The AsyncSubject releases the copied object only on onCompleted, and only the error if
        // the transaction fails or cannot be started.
        final AsyncSubject<DepartmentsDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyFromRealm detaches the written object from the transaction's Realm
                        // so subscribers can use it after that Realm is gone.
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(DepartmentsDB.class, new JSONObject(data))));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception ex) {
                // Reached if obtaining the instance or starting the async transaction throws; the
                // callbacks never run in that case.
                asyncSubject.onError(ex);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // Same write as the async branch, but completion is signalled right after the
                    // value inside the transaction body.
                    asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(DepartmentsDB.class, new JSONObject(data))));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

}
