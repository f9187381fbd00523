/*
 * Targets the first DepartmentsDB row that matches a shared list of query commands, for reading,
 * deleting or editing. Each operation builds a fresh query on the Realm in use, applies the
 * commands in order and takes findFirst, so at most one row is read or removed. Reads return
 * either an unmanaged copy from a Realm opened and closed here, or a live object tied to a Realm
 * the caller supplies.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class DepartmentsDBSingleGetter {
    /**
     * Held by reference from the getter that created this instance, not copied.
     */
    private final List<Command> commands;
    protected DepartmentsDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public DepartmentsDBSetter edit() {
        return DepartmentsDBSetter.with(commands);
    }

    private RealmQuery<DepartmentsDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<DepartmentsDB> realmQuery = realm.where(DepartmentsDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Deletes at most the first match and still emits true when nothing matches. The AsyncSubject
     * delivers that value only on completion, and on error it delivers the error with no value.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> booleanAsyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DepartmentsDB row = get(applyCommandsToRealmQuery(realm));
                        if (row != null) {
                            row.deleteFromRealm();
                        }
                        booleanAsyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        RealmLogger.closeRealm(instance);
                        booleanAsyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmLogger.closeRealm(instance);
                        booleanAsyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                RealmLogger.closeRealm(temp);
                booleanAsyncSubject.onError(e);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    DepartmentsDB row = get(applyCommandsToRealmQuery(realm));
                    if (row != null) {
                        row.deleteFromRealm();
                    }
                    booleanAsyncSubject.onNext(true);
                    booleanAsyncSubject.onCompleted();
                }
            });
        }
        return booleanAsyncSubject;
    }

    /**
     * Returns null both when no row matches and when any exception occurs; a found row is copied,
     * so it stays usable after the realm closes.
     */
    @Nullable
    @Deprecated
    public DepartmentsDB get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            DepartmentsDB realmObject = get(applyCommandsToRealmQuery(temp));
            return realmObject == null ? null : temp.copyFromRealm(realmObject);
        } catch (Exception e) {
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Live object from the caller's realm, or null when nothing matches; it stays valid only while
     * that realm is open.
     */
    @Nullable
    @Deprecated
    public DepartmentsDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private DepartmentsDB get(RealmQuery<DepartmentsDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<DepartmentsDB> getAsync(Realm realm) {
        // RealmUtil's not-null filter drops emissions without a row, so no match can mean no
        // emission at all.
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<DepartmentsDB> getAsync(RealmQuery<DepartmentsDB> realmQuery) {
        // On the UI thread findFirstAsync returns at once and fills in later, so its emissions
        // pass RealmUtil's validity filter; elsewhere findFirst runs synchronously and
        // Observable.just emits it once.
        if (Utilities.isUiThread()) {
            return realmQuery.findFirstAsync().asObservable()
                    .filter(RealmUtil.filterValidRealmObject());
        }
        return Observable.just(realmQuery.findFirst());
    }
}
