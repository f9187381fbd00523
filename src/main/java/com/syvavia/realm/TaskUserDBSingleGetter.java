package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Single Getter class to query and retrieve data from Realm database
 * Most importantly, has option to return single instance
 */
public class TaskUserDBSingleGetter {

    //====
    // All commands to be applied
    //====
    private final List<Command> commands;

    //====
    // Constructor
    //====
    // Protected so instances are created through TaskUserDBGetter.first()
    protected TaskUserDBSingleGetter(List<Command> commands) {
        // The list is shared with the getter that created this instance, and no sort is applied.
        // "First" means the first match in Realm's default order.
        this.commands = commands;
    }

    //====
    // Helper methods
    //====
    private RealmQuery<TaskUserDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<TaskUserDB> realmQuery = realm.where(TaskUserDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    //====
    // Realm read chain
    //====
    public Observable<Boolean> delete() {

        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            TaskUserDB taskUserDB = get(applyCommandsToRealmQuery(realm));
                            if (taskUserDB != null) {
                                taskUserDB.deleteFromRealm();
                            }
                            asyncSubject.onNext(true);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            asyncSubject.onCompleted();
                            RealmLogger.closeRealm(instance);
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            asyncSubject.onError(error);
                            RealmLogger.closeRealm(instance);
                        }
                    });
            } catch (Exception ex) {
                asyncSubject.onError(ex);
                RealmLogger.closeRealm(temp);
            }
        } else {
            try {
                RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {

                        TaskUserDB taskUserDB = get(applyCommandsToRealmQuery(realm));
                        if (taskUserDB != null) {
                            taskUserDB.deleteFromRealm();
                        }

                    }
                });
                // Completion is signalled after executeTransaction returns.
                asyncSubject.onNext(true);
                asyncSubject.onCompleted();
            } catch (Exception ex) {
                asyncSubject.onError(ex);
            }
        }

        return asyncSubject;
    }

    /**
     * copied object of TaskUserDB which is safe to use from UI thread
     * for ReactiveX chain, beware of using this method. it will lock which mean
     * you are still doing in the main thread
     * @deprecated
     */
    @Nullable
    @Deprecated
    public TaskUserDB get() {

        Realm temp = null;
        TaskUserDB task = null;
        try {
            temp = RealmLogger.getRealmInstance();
            TaskUserDB result = get(applyCommandsToRealmQuery(temp));
            if (result != null) {
                // The object is copied because temp is closed in finally, and a managed object
                // would be unusable afterwards.
                task = temp.copyFromRealm(result);
            }
            return task;
        } catch (Exception e) {
            // Null means either no match or a failure.
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * TaskUserDB which is only valid to use within current Realm thread
     * for ReactiveX chain, beware of using this method. it will lock which mean
     * you are still doing in the main thread
     * @deprecated
     */
    @Nullable
    @Deprecated
    public TaskUserDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Nullable
    @Deprecated
    private TaskUserDB get(RealmQuery<TaskUserDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<TaskUserDB> getAsync(Realm realm) {
        // The outer filter also covers the synchronous path, where findFirst may return null.
        return getAsync(applyCommandsToRealmQuery(realm))
            .filter(RealmUtil.filterNotNullRealmObject());
    }

    // Also known as RealmObject.asObservable()
    private Observable<TaskUserDB> getAsync(RealmQuery<TaskUserDB> realmQuery) {
        // On the UI thread the async object emits as it loads and changes. Otherwise findFirst
        // runs immediately when this method is called and emits once.
        return Utilities.isUiThread()
            ? realmQuery
            .findFirstAsync()
            .<TaskUserDB>asObservable()
            .filter(RealmUtil.<TaskUserDB>filterValidRealmObject())
            : Observable.just(realmQuery.findFirst());
    }

}
