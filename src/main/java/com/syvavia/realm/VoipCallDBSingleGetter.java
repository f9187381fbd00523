/*
 * Holds a list of query commands and resolves them against VoipCallDB to act on the first matching
 * record. Each operation rebuilds the query from the commands on whatever Realm it is given.
 * `delete()` follows the same UI-thread and background split as `VoipCallDBSetter.execute()`. The
 * `get` variants return either a detached copy or a managed object bound to the caller's Realm.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.voip.model.VoipCallDB;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class VoipCallDBSingleGetter {

    private final List<Command> commands;

    protected VoipCallDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter receives the same commands but updates every record they match, not only the
     * first one that this class reads or deletes.
     */
    public VoipCallDBSetter edit() {
        return VoipCallDBSetter.with(commands);
    }

    /**
     * Built fresh on each call because a RealmQuery belongs to the Realm it was created from, and
     * transactions here run on their own Realm.
     */
    private RealmQuery<VoipCallDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<VoipCallDB> realmQuery = realm.where(VoipCallDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The instance is kept so it can be closed in the callbacks once the async
                // transaction finishes, rather than right after scheduling.
                final Realm instance = temp;
                // Only the first match is deleted, and false is emitted when nothing matches.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        VoipCallDB match = get(applyCommandsToRealmQuery(realm));
                        if (match != null) {
                            match.deleteFromRealm();
                        }
                        asyncSubject.onNext(match != null);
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
                // Reached only if opening the Realm or scheduling the transaction threw; `temp`
                // may still be null here.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    VoipCallDB match = get(applyCommandsToRealmQuery(realm));
                    if (match != null) {
                        match.deleteFromRealm();
                    }
                    asyncSubject.onNext(match != null);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    @Nullable
    @Deprecated
    public VoipCallDB get() {
        Realm temp = null;
        final VoipCallDB realmResult;
        try {
            temp = RealmLogger.getRealmInstance();
            VoipCallDB realmObject = get(applyCommandsToRealmQuery(temp));
            realmResult = realmObject != null ? temp.copyFromRealm(realmObject) : null;
        } catch (Exception e) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
        return realmResult;
    }

    @Nullable
    @Deprecated
    public VoipCallDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private VoipCallDB get(RealmQuery<VoipCallDB> realmQuery) {
        return realmQuery.findFirst();
    }

    
    /**
     * The filter drops null results, which the background path produces when nothing matches.
     */
    public Observable<VoipCallDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    /**
     * On the UI thread this returns Realm's async observable of the first match, which the
     * RealmUtil filter narrows. Elsewhere it queries synchronously and emits once.
     */
    private Observable<VoipCallDB> getAsync(RealmQuery<VoipCallDB> realmQuery) {
        return Utilities.isUiThread() ?
                realmQuery
                        .findFirstAsync()
                        .asObservable()
                        .filter(RealmUtil.filterValidRealmObject())
                : Observable
                .just(realmQuery.findFirst());
    }
}
