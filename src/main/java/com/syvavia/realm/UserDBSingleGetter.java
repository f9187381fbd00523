/*
 * Addresses the first UserDB row matching a list of Command query steps, supporting deletion,
 * synchronous and observable reads of that row, and editing through UserDBSetter with the same
 * commands. Every method rebuilds its query from the commands on the Realm it is working in, so no
 * query is shared between threads or instances. Both delete and getAsync branch on
 * Utilities.isUiThread, using Realm's asynchronous API on the UI thread and working inline
 * otherwise.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UserDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UserDBSingleGetter {

    /**
     * Query steps, applied in list order each time a query is built.
     */
    private final List<Command> commands;

    protected UserDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter updates every row these commands match, not only the first row this getter
     * returns.
     */
    public UserDBSetter edit() {
        return UserDBSetter.with(commands);
    }

    /**
     * Returns a query bound to the given Realm, so it must be used only with that instance and on
     * its thread.
     */
    private RealmQuery<UserDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<UserDB> realmQuery = realm.where(UserDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * The subject delivers true only on completion, otherwise an error. With no match, nothing is
     * deleted.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // Declared outside the try so the catch block can close an instance obtained before a
            // later failure.
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // Final alias so the callbacks, which run after delete returns, can close the
                // instance that started the transaction.
                final Realm instance = temp;
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Rebuilt on the worker thread's Realm, because a query built on
                                // the UI thread's instance cannot be used there.
                                UserDB temp = UserDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                                if (temp != null) {
                                    temp.deleteFromRealm();
                                }
                                // Emitted even when nothing matched, so true reports a committed
                                // transaction, not that a row existed.
                                asyncSubject.onNext(true);
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The instance is closed only after the transaction finishes, in
                                // both the success and the error callback.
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
                // Only the setup failed here, so neither callback will run and the instance is
                // closed directly.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Off the UI thread the delete runs inline through RealmUtil.executeTransaction.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    UserDB temp = UserDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                    if (temp != null) {
                        temp.deleteFromRealm();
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
    public UserDB get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            UserDB result = get(applyCommandsToRealmQuery(temp));
            // An unmanaged copy is returned because the instance is closed in finally; exceptions
            // also yield null.
            return result == null ? null : temp.copyFromRealm(result);
        } catch (Exception e) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    @Nullable
    public UserDB get(Realm realm) {
        // The result stays managed by the caller's Realm and is usable only while that Realm is
        // open.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private UserDB get(RealmQuery<UserDB> realmQuery) {
        UserDB result = realmQuery.findFirst();
        return result;
    }

    public Observable<UserDB> getAsync(Realm realm) {
        // Null results are removed, so subscribers see only rows that were found.
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<UserDB>filterNotNullRealmObject());
    }

    private Observable<UserDB> getAsync(RealmQuery<UserDB> realmQuery) {
        if (Utilities.isUiThread()) {
            // findFirstAsync returns at once and the object is filled in later; emissions pass
            // through filterValidRealmObject first.
            return realmQuery.findFirstAsync()
                    .asObservable()
                    .filter(RealmUtil.<UserDB>filterValidRealmObject());
        } else {
            // Off the UI thread the query runs synchronously and emits one result, possibly null.
            return Observable.just(realmQuery.findFirst());
        }
    }
}
