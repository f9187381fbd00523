/*
 * Picks one GroupDB record by running a shared list of Command objects against a new Realm query,
 * then returns, observes or deletes that first match. applyCommandsToRealmQuery is rebuilt for
 * each operation, so every method works on the same selection. delete and getAsync choose Realm's
 * async APIs on the UI thread and synchronous calls elsewhere. edit passes the same commands list
 * to GroupDBSetter.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class GroupDBSingleGetter {
    private final List<Command> commands;

    protected GroupDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter updates every record these commands match, not only the first one that get and
     * delete use.
     */
    public GroupDBSetter edit() {
        return GroupDBSetter.with(commands);
    }

    private RealmQuery<GroupDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<GroupDB> realmQuery = realm.where(GroupDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        return realmQuery;
    }

    /**
     * Deletes at most one row, the first match, and emits true whether or not a row was found;
     * subscribers see that value only after completion, that is after the commit.
     */
    public Observable<Boolean> delete() {

        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                temp = RealmLogger.getRealmInstance();
                // Captured as a final local so the async callbacks can close this same instance
                // once the transaction ends.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        GroupDB groupDB = get(applyCommandsToRealmQuery(realm));
                        if (groupDB != null) {
                            groupDB.deleteFromRealm();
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
            }

            catch (Exception e) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        }

        else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    GroupDB groupDB = get(applyCommandsToRealmQuery(realm));
                    if (groupDB != null) {
                        groupDB.deleteFromRealm();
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
    public GroupDB get() {
        Realm temp = null;
        GroupDB groupDB = null;

        try {
            temp = RealmLogger.getRealmInstance();
            GroupDB realmObject = get(applyCommandsToRealmQuery(temp));

            if (realmObject != null) {
                // The detached copy outlives the Realm that finally closes; no match or any
                // exception gives null.
                groupDB = temp.copyFromRealm(realmObject);
            }
        }

        catch (Exception exception) {
            return null;
        }

        finally {
            RealmLogger.closeRealm(temp);
        }

        return groupDB;
    }

    @Deprecated
    @Nullable
    public GroupDB get(Realm realm) {
        // The result is managed and valid only while the caller's Realm stays open.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private GroupDB get(RealmQuery<GroupDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<GroupDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<GroupDB> getAsync(final RealmQuery<GroupDB> realmQuery) {
        if (Utilities.isUiThread()) {
            return realmQuery.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject());
        }

        else {
            // Runs the query immediately, when getAsync is called, and emits that one result
            // rather than watching for changes.
            return Observable.just(realmQuery.findFirst());
        }
    }
}
