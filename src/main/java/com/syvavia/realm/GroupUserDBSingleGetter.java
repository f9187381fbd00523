/*
 * Finds at most one GroupUserDB by replaying a stored list of Command filters on a fresh
 * RealmQuery. It then reads that row, deletes it, or passes the same filters to an editor through
 * edit(). Every operation rebuilds the query inside the Realm it runs in, so the command list is
 * the only state the methods share.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class GroupUserDBSingleGetter {
    private final List<Command> commands;

    protected GroupUserDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public GroupUserDBSetter edit() {
        return GroupUserDBSetter.with(commands);
    }

    /**
     * Built anew on each call because a RealmQuery is tied to the Realm and thread that created
     * it; each command changes q in place, in list order.
     */
    private RealmQuery<GroupUserDB> applyCommandsToRealmQuery(Realm realm) {

        RealmQuery<GroupUserDB> q = realm.where(GroupUserDB.class);
        for (Command c : commands) {
            c.execute(q);
        }
        return q;
    }

    public Observable<Boolean> delete() {
        // AsyncSubject delivers only its last value, and only on completion, so subscribers see
        // true once onCompleted runs, and only the error if onError runs.
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if(Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // realm is reassigned above, so the callbacks need this final copy; the instance
                // stays open until one of them closes it.
                final Realm instance = realm;
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        GroupUserDB obj = get(applyCommandsToRealmQuery(realm));
                        if (obj != null) {
                            obj.deleteFromRealm();
                        }
                        // Sent even when nothing matched, so true means the transaction finished,
                        // not that a row was removed.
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
                // Reached if opening the Realm or scheduling the transaction throws; realm is
                // still null if getRealmInstance threw.
                RealmLogger.closeRealm(realm);
                asyncSubject.onError(e);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    GroupUserDB obj = get(applyCommandsToRealmQuery(realm));
                    if (obj != null) {
                        obj.deleteFromRealm();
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
    public GroupUserDB get() {
        Realm realm = null;
        GroupUserDB obj = null;
        try {
            realm = RealmLogger.getRealmInstance();
            GroupUserDB result = get(applyCommandsToRealmQuery(realm));
            if (result != null) {
                // copyFromRealm detaches the row so it stays usable after the finally block closes
                // the Realm.
                obj = realm.copyFromRealm(result);
            }
        } catch (Exception e) {
            // Any exception yields null, the same result as no match; the finally block still
            // runs.
            return obj;
        } finally {
            RealmLogger.closeRealm(realm);
        }
        return obj;
    }

    @Deprecated
    @Nullable
    public GroupUserDB get(Realm realm) {
        // The result is managed by the caller's Realm and is valid only while that Realm is open,
        // on its thread.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private GroupUserDB get(RealmQuery<GroupUserDB> q) {
        return q.findFirst();
    }

    public Observable<GroupUserDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<GroupUserDB> getAsync(RealmQuery<GroupUserDB> q) {
        if(Utilities.isUiThread()) {
            return q.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject());
        } else {
            // findFirst runs at once on the calling thread; with no match it yields null, which
            // then goes through the caller's filter.
            return Observable.just(q.findFirst());
        }
    }
}
