/*
 * Writes the gid and type values collected here onto every UnlockBoardDB record matched by a
 * commands list handed over from UnlockBoardDBGetter, and emits detached copies of the updated
 * records. The setters fill a map of JSON keys, and execute runs applyChanges in a write
 * transaction. That transaction is Realm's async transaction on the UI thread and
 * RealmUtil.executeTransaction on other threads.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UnlockBoardDBSetter {

    /**
     * Holds only the fields whose setters were called, plus the _id that applyChanges writes for
     * each match.
     */
    private final HashMap<String, Object> data;
    private List<Command> commands;

    protected UnlockBoardDBSetter(List<Command> commands) {
        this.data = new HashMap<>();
        this.commands = commands;
    }

    protected static UnlockBoardDBSetter with(List<Command> commands) {
        return new UnlockBoardDBSetter(commands);
    }

    public UnlockBoardDBSetter setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public UnlockBoardDBSetter setType(String type) {
        data.put("type", type);
        return this;
    }

    public Observable<List<UnlockBoardDB>> execute() {
        final AsyncSubject<List<UnlockBoardDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // This final alias lets the callbacks close the instance once the async
                // transaction has ended.
                final Realm opened = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(applyChanges(realm));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        RealmLogger.closeRealm(opened);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmLogger.closeRealm(opened);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception error) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(error);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Each match is upserted from the same map with its own _id swapped in, so all matches get the
     * same gid and type values. Example: matches with ids p and q after setType("t") are written
     * as {type:t,_id:p} and {type:t,_id:q}. An empty match set returns an empty list without
     * writing anything.
     */
    private List<UnlockBoardDB> applyChanges(Realm realm) {
        RealmQuery<UnlockBoardDB> realmQuery = realm.where(UnlockBoardDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        List<UnlockBoardDB> results = new ArrayList<>();
        for (UnlockBoardDB result : realmQuery.findAll()) {
            data.put("_id", result.get_id());
            result = realm.createOrUpdateObjectFromJson(UnlockBoardDB.class, new JSONObject(data));
            results.add(realm.copyFromRealm(result));
        }
        return results;
    }
}
