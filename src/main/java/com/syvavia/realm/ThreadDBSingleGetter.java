/*
 * Targets the first ThreadDB record selected by a shared list of query commands and lets it be
 * read, edited or deleted. Every operation rebuilds a fresh query from the commands against the
 * Realm it is given, so the same getter can be used with different Realm instances. edit hands the
 * same commands list to a ThreadDBSetter, which updates all matches, not only the first.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class ThreadDBSingleGetter {

    private final List<Command> commands;

    protected ThreadDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public ThreadDBSetter edit() {
        return ThreadDBSetter.with(commands);
    }

    private RealmQuery<ThreadDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<ThreadDB> realmQuery = realm.where(ThreadDB.class);
        for (Command command : commands)
            command.execute(realmQuery);
        return realmQuery;
    }

    /**
     * Deletes only the first match and emits true even when nothing matched. On the UI thread,
     * completion comes from onSuccess after the commit. On other threads, onNext and onCompleted
     * are both called inside the transaction body.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The callbacks need a final copy of the instance so they can close it once the
                // async transaction ends.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ThreadDB result = get(applyCommandsToRealmQuery(realm));
                        if (result != null) {
                            result.deleteFromRealm();
                        }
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
            } catch (Exception error) {
                // Reached when opening the Realm or scheduling the transaction throws; temp is
                // still null if getRealmInstance itself threw.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(error);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    ThreadDB result = get(applyCommandsToRealmQuery(realm));
                    if (result != null) {
                        result.deleteFromRealm();
                    }
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    @Deprecated
    @Nullable
    public ThreadDB get() {
        // Opens its own Realm and returns a detached copy of the first match. It returns null both
        // when nothing matches and when any exception is thrown.
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            ThreadDB result = get(applyCommandsToRealmQuery(temp));
            return result != null ? temp.copyFromRealm(result) : null;
        } catch (Exception error) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    @Nullable
    public ThreadDB get(Realm realm) {
        // Returns the managed object from the caller's Realm, so it is usable only while that
        // Realm stays open and only on that Realm's thread.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private ThreadDB get(RealmQuery<ThreadDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<ThreadDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<ThreadDB>filterNotNullRealmObject());
    }

    private Observable<ThreadDB> getAsync(RealmQuery<ThreadDB> realmQuery) {
        // On the UI thread the query runs asynchronously, and the observable emits as results
        // load. Elsewhere the first match is looked up at once and emitted through
        // Observable.just.
        if (Utilities.isUiThread())
            return realmQuery.findFirstAsync().<ThreadDB>asObservable().filter(RealmUtil.<ThreadDB>filterValidRealmObject());
        else
            return Observable.just(realmQuery.findFirst());
    }
}
