/*
 * Builds one UnlockBoardDB record from field values, writes it with an insert-or-update, and emits
 * a detached copy. The setters fill a map of JSON keys, and createOrUpdateObjectFromJson turns the
 * map into a JSONObject inside a write transaction. That transaction is Realm's async transaction
 * on the UI thread and RealmUtil.executeTransaction on other threads.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UnlockBoardDBCreator {

    /**
     * Only fields whose setters were called appear in the JSON, so those are the only ones
     * written.
     */
    private final HashMap<String, Object> data;

    protected UnlockBoardDBCreator() {
        this.data = new HashMap<>();
    }

    public static UnlockBoardDBCreator with() {
        return new UnlockBoardDBCreator();
    }

    public UnlockBoardDBCreator set_id(String _id) {
        data.put("_id", _id);
        return this;
    }

    public UnlockBoardDBCreator setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public UnlockBoardDBCreator setType(String type) {
        data.put("type", type);
        return this;
    }

    /**
     * The AsyncSubject releases its single value at onCompleted. On the UI thread that happens in
     * onSuccess, after the commit; on other threads both calls are made inside the transaction
     * body.
     */
    public Observable<UnlockBoardDB> createOrUpdateObjectFromJson() {
        final AsyncSubject<UnlockBoardDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The body runs on Realm's background thread, so the detached copy is made there
                // before onNext.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(UnlockBoardDB.class, new JSONObject(data))));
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
            } catch (Exception error) {
                // Covers failures in opening the Realm or scheduling the transaction; errors
                // inside the transaction arrive through onError instead.
                asyncSubject.onError(error);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // This path also emits a copy detached from the transaction's Realm via
                    // copyFromRealm.
                    asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(UnlockBoardDB.class, new JSONObject(data))));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }
}
