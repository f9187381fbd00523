/*
 * Acts on at most one AssigneeDB, the first match of a command list received from
 * AssigneeDBGetter. Each operation rebuilds a RealmQuery by replaying the commands and calls
 * findFirst without sorting, then reads, observes or deletes that object. edit() passes the same
 * list on to AssigneeDBSetter, which updates every match rather than only the first.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AssigneeDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class AssigneeDBSingleGetter {

    /**
     * Shared with the getter that created this object, not copied.
     */
    private final List<Command> commands;

    protected AssigneeDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

/* ----------------- Executions ----------------- */

    public AssigneeDBSetter edit() {
        return AssigneeDBSetter.with(this.commands);
    }

    private RealmQuery<AssigneeDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<AssigneeDB> realmQuery = realm.where(AssigneeDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Deletes the first match if there is one and emits true either way, so true does not mean an
     * object was removed; the value arrives only after the AsyncSubject completes.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // Kept final for the callbacks, which close it after the background transaction
                // ends.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        AssigneeDB realmObject = AssigneeDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                        if (realmObject != null) {
                            realmObject.deleteFromRealm();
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
            } catch (Exception ex) {
                // Runs when obtaining the instance or starting the transaction throws, since the
                // callbacks that would otherwise close it never run.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(ex);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    AssigneeDB realmObject = AssigneeDBSingleGetter.this.get(applyCommandsToRealmQuery(realm));
                    if (realmObject != null) {
                        realmObject.deleteFromRealm();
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
    public AssigneeDB get() {
        // Returns an unmanaged copy that outlives the Realm closed in finally, or null when
        // nothing matched or any exception occurred.
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            AssigneeDB realmObject = this.get(applyCommandsToRealmQuery(temp));
            return (realmObject != null) ? temp.copyFromRealm(realmObject) : null;
        } catch (Exception ex) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    @Nullable
    public AssigneeDB get(Realm realm) {
        // Managed object bound to the caller's Realm, or null; the caller owns and closes that
        // Realm.
        return this.get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private AssigneeDB get(RealmQuery<AssigneeDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<AssigneeDB> getAsync(Realm realm) {
        // Off the UI thread findFirst returns null when nothing matches and Observable.just emits
        // that null; every emission then passes through RealmUtil.filterNotNullRealmObject().
        return this.getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<AssigneeDB>filterNotNullRealmObject());
    }

    private Observable<AssigneeDB> getAsync(RealmQuery<AssigneeDB> realmQuery) {
        // On the UI thread findFirstAsync is observed through asObservable and filtered by
        // filterValidRealmObject; elsewhere the query runs synchronously and emits once.
        return (Utilities.isUiThread() ? realmQuery.findFirstAsync().asObservable().filter(RealmUtil.<AssigneeDB>filterValidRealmObject()) : Observable.just(realmQuery.findFirst()));
    }
}
