/*
 * Finds the first NetworkDB row matching a list of query commands, then reads it, deletes it, or
 * hands the commands to a NetworkDBSetter for editing. Every operation builds a fresh query on the
 * Realm in use and gives it to each command in list order. Reads return a detached copy, a managed
 * object on the caller's Realm, or an Observable. delete reports through an AsyncSubject.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.NetworkDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class NetworkDBSingleGetter {

    private final List<Command> commands;


    protected NetworkDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter shares this command list and updates every row the commands match, not only the
     * first row that get() returns.
     */
    public NetworkDBSetter edit() {
        return NetworkDBSetter.with(this.commands);
    }

    private RealmQuery<NetworkDB> applyCommandsToRealmQuery(Realm realm) {
        final RealmQuery<NetworkDB> realmQuery = realm.where(NetworkDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Only the first match is deleted, and true is emitted whether or not any row matched.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // Kept so that the success and error callbacks can close this realm once the async
                // transaction finishes.
                final Realm instance = realm;
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        NetworkDB networkDB = get(applyCommandsToRealmQuery(realm));
                        if (networkDB != null) networkDB.deleteFromRealm();
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Covers failures while opening the realm or scheduling the transaction.
                RealmLogger.closeRealm(realm);
                asyncSubject.onError(e);
            }
            return asyncSubject;
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    NetworkDB networkDB = get(applyCommandsToRealmQuery(realm));
                    if (networkDB != null) networkDB.deleteFromRealm();
                    // On this path the subject settles from inside the transaction body, not from
                    // a success callback.
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
            return asyncSubject;
        }
    }

    @Nullable
    @Deprecated
    public NetworkDB get() {
        Realm realm = null;
        NetworkDB networkDB = null;
        try {
            realm = RealmLogger.getRealmInstance();
            NetworkDB temp = get(applyCommandsToRealmQuery(realm));
            if (temp != null) networkDB = realm.copyFromRealm(temp);
        } catch (Exception exception) {
            return null;
        } finally {
            RealmLogger.closeRealm(realm);
        }
        return networkDB;
    }

    @Nullable
    @Deprecated
    public NetworkDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private NetworkDB get(RealmQuery<NetworkDB> realmQuery) {
        return realmQuery.findFirst();
    }

    /**
     * Both branches pass through RealmUtil's not-null filter. Off the UI thread, findFirst returns
     * null when nothing matches, and that null goes into this filter.
     */
    public Observable<NetworkDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<NetworkDB>filterNotNullRealmObject());
    }

    /**
     * On the UI thread the lookup runs asynchronously and RealmUtil's valid-object filter is
     * applied to its stream. Elsewhere the lookup runs at once and emits a single value.
     */
    private Observable<NetworkDB> getAsync(RealmQuery<NetworkDB> realmQuery) {
        return Utilities.isUiThread() ?
                realmQuery.findFirstAsync().asObservable().filter(RealmUtil.<NetworkDB>filterValidRealmObject()) :
                Observable.just(realmQuery.findFirst());
    }
}
