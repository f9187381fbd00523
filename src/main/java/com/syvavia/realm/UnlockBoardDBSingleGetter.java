/*
 * Looks up the first UnlockBoardDB row matching a list of Command query steps, and offers
 * deletion, synchronous reads and observable reads of it, plus a hand-off to UnlockBoardDBSetter
 * for edits. Every operation rebuilds its query from the same commands through
 * applyCommandsToRealmQuery, so the list given to the constructor fixes which row is addressed.
 * Both delete and getAsync branch on Utilities.isUiThread: on the UI thread they use Realm's
 * asynchronous API, and on other threads they work inline.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UnlockBoardDBSingleGetter {

    /**
     * Query steps, applied in list order to each new query and passed on unchanged to the setter
     * by edit.
     */
    private final List<Command> commands;

    protected UnlockBoardDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public UnlockBoardDBSetter edit() {
        return UnlockBoardDBSetter.with(commands);
    }

    /**
     * The query is bound to the Realm it was built from, so it must be used only with that
     * instance and on its thread.
     */
    private RealmQuery<UnlockBoardDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<UnlockBoardDB> realmQuery = realm.where(UnlockBoardDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    public Observable<Boolean> delete() {
        // AsyncSubject emits only its last value, and only when it completes, so subscribers get
        // true together with completion, or only the error.
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // Declared outside the try so the catch block can close an instance obtained before a
            // later failure; it is still null if getRealmInstance itself throws.
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // Final alias so the callbacks, which run after this method returns, can close the
                // instance that started the transaction.
                final Realm instance = temp;
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Runs on Realm's worker thread, so the query is rebuilt on that
                                // thread's Realm instead of reusing one made on the UI thread.
                                UnlockBoardDB temp = UnlockBoardDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                                temp.deleteFromRealm();
                                asyncSubject.onNext(true);
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The instance is closed in both callbacks because it must stay
                                // open until the asynchronous transaction has finished.
                                RealmLogger.closeRealm(instance);
                                asyncSubject.onCompleted();
                            }
                        },
                        new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                RealmLogger.closeRealm(instance);
                                asyncSubject.onError(error);
                            }
                        }
                );
            } catch (Exception e) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Off the UI thread the delete runs inline through RealmUtil.executeTransaction, and
            // the subject emits and completes from inside the transaction body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    UnlockBoardDB temp = UnlockBoardDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                    temp.deleteFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    @Deprecated
    @Nullable
    public UnlockBoardDB get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            UnlockBoardDB result = get(applyCommandsToRealmQuery(temp));
            // An unmanaged copy is returned because the instance is closed in finally; any
            // exception also yields null, the same as no match.
            return result == null ? null : temp.copyFromRealm(result);
        } catch (Exception e) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    @Nullable
    public UnlockBoardDB get(Realm realm) {
        // The result stays managed by the caller's Realm and is usable only while that Realm is
        // open.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private UnlockBoardDB get(RealmQuery<UnlockBoardDB> realmQuery) {
        // findFirst gives null when no row matches.
        UnlockBoardDB result = realmQuery.findFirst();
        return result;
    }

    public Observable<UnlockBoardDB> getAsync(Realm realm) {
        // Null results are dropped, so subscribers see only rows that were found.
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<UnlockBoardDB>filterNotNullRealmObject());
    }

    private Observable<UnlockBoardDB> getAsync(RealmQuery<UnlockBoardDB> realmQuery) {
        if (Utilities.isUiThread()) {
            // On the UI thread findFirstAsync returns at once and the object is filled in later;
            // emissions pass through filterValidRealmObject first.
            return realmQuery.findFirstAsync()
                    .asObservable()
                    .filter(RealmUtil.<UnlockBoardDB>filterValidRealmObject());
        } else {
            // Elsewhere the query runs synchronously and its single result, possibly null, is
            // emitted once; the public overload removes the null.
            return Observable.just(realmQuery.findFirst());
        }
    }
}
