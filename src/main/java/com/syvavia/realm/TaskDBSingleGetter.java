/*
 * Finds the first TaskDB row matching a list of query commands, then reads it, deletes it, or
 * passes the commands to a TaskDBSetter for editing. Each operation builds a new query on the
 * Realm in use and runs every command on it in list order. Reads come back as a detached copy, a
 * managed object on the caller's Realm, or an Observable. delete reports through an AsyncSubject.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class TaskDBSingleGetter {

    private final List<Command> commands;


    protected TaskDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter receives the same command list and updates every matching row, not only the first
     * one.
     */
    public TaskDBSetter edit() {
        return TaskDBSetter.with(this.commands);
    }

    private RealmQuery<TaskDB> applyCommandsToRealmQuery(Realm realm) {
        final RealmQuery<TaskDB> realmQuery = realm.where(TaskDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Deletes only the first match, and emits true even when nothing matched.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // Captured so the success and error callbacks can close this realm after the
                // transaction ends.
                final Realm instance = realm;
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        TaskDB taskDB = get(applyCommandsToRealmQuery(realm));
                        if (taskDB != null) taskDB.deleteFromRealm();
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
                // Covers errors while opening the realm or scheduling the transaction.
                RealmLogger.closeRealm(realm);
                asyncSubject.onError(e);
            }
            return asyncSubject;
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    TaskDB taskDB = get(applyCommandsToRealmQuery(realm));
                    if (taskDB != null) taskDB.deleteFromRealm();
                    asyncSubject.onNext(true);
                    // The subject settles inside the transaction body on this path.
                    asyncSubject.onCompleted();
                }
            });
            return asyncSubject;
        }
    }

    @Nullable
    @Deprecated
    public TaskDB get() {
        Realm realm = null;
        TaskDB taskDB = null;
        try {
            realm = RealmLogger.getRealmInstance();
            TaskDB temp = get(applyCommandsToRealmQuery(realm));
            if (temp != null) taskDB = realm.copyFromRealm(temp);
        } catch (Exception exception) {
            return null;
        } finally {
            RealmLogger.closeRealm(realm);
        }
        return taskDB;
    }

    @Nullable
    @Deprecated
    public TaskDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private TaskDB get(RealmQuery<TaskDB> realmQuery) {
        return realmQuery.findFirst();
    }

    /**
     * RealmUtil's not-null filter applies to both branches. Off the UI thread, a query with no
     * match emits null into that filter.
     */
    public Observable<TaskDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<TaskDB>filterNotNullRealmObject());
    }

    /**
     * Asynchronous lookup with RealmUtil's valid-object filter on the UI thread; elsewhere a
     * single immediate findFirst result.
     */
    private Observable<TaskDB> getAsync(RealmQuery<TaskDB> realmQuery) {
        return Utilities.isUiThread() ?
                realmQuery.findFirstAsync().asObservable().filter(RealmUtil.<TaskDB>filterValidRealmObject()) :
                Observable.just(realmQuery.findFirst());
    }
}
