/*
 * Fluent query builder for AccountDB rows. with() starts with no commands, or() appends an
 * OrCommand, and first() hands the same command list to an AccountDBSingleGetter. Every terminal
 * call builds a fresh RealmQuery, replays the commands on it in order, and then counts, fetches or
 * deletes the matches, sorted by sortFields when that map has entries. delete and getAsync use
 * Realm's async APIs on the UI thread and synchronous calls elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.command.Command;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unchecked")
public class AccountDBGetter {

    private final List<Command> commands = new ArrayList<>();
    /**
     * Keys and values are read in two passes over the same HashMap, so their arrays line up
     * pairwise, but the order among several sort fields is the map's hash order, not insertion
     * order.
     */
    private final HashMap<String, Sort> sortFields = new HashMap<>();

    protected AccountDBGetter() {
    }

    public static AccountDBGetter with() {
        return new AccountDBGetter();
    }

    public AccountDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    public AccountDBSingleGetter first() {
        // The list is passed by reference, so commands added to this builder afterwards also apply
        // to the single getter.
        return new AccountDBSingleGetter(commands);
    }

    private RealmQuery<AccountDB> applyCommandsToRealmQuery(final Realm realm) {
        // A new query is built on each call because a RealmQuery belongs to the Realm and thread
        // it was created on.
        final RealmQuery<AccountDB> realmQuery = realm.where(AccountDB.class);

        for (final Command command : commands) {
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
                final Realm realmInstance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(final Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // This runs on Realm's background thread; AsyncSubject releases the true
                        // only when onCompleted is called, so if the transaction fails the error
                        // replaces it and subscribers never see true.
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The UI-thread Realm is closed in the success or error callback, so it
                        // stays open while the async transaction runs.
                        RealmLogger.closeRealm(realmInstance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(final Throwable error) {
                        RealmLogger.closeRealm(realmInstance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Off the UI thread the delete runs inside RealmUtil.executeTransaction with the
            // shared config, and the subject is completed from within execute; this branch never
            // calls onError itself.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {

                @Override
                public void execute(final Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }

            });
        }

        return asyncSubject;
    }

    public Long count() {
        Realm temp = null;

        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            // Any failure returns 0, so an error and an empty match are reported the same way.
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(final RealmQuery<AccountDB> query) {
        return query.count();
    }

    @Deprecated
    public List<AccountDB> get() {
        Realm temp = null;

        try {
            temp = RealmLogger.getRealmInstance();
            final RealmResults<AccountDB> realmResults = get(applyCommandsToRealmQuery(temp));
            final List<AccountDB> list = new ArrayList<>();

            if (realmResults.size() > 0) {
                // copyFromRealm detaches the rows, so the list stays usable after the Realm is
                // closed in finally; an exception gives an empty list.
                list.addAll(temp.copyFromRealm(realmResults));
            }

            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    public RealmResults<AccountDB> get(final Realm realm) {
        // Returns live results bound to the caller's Realm, which the caller must keep open while
        // using them.
        return get(applyCommandsToRealmQuery(realm));
    }

    /**
     * @deprecated use getAsync() instead
     */
    @Deprecated
    private RealmResults<AccountDB> get(final RealmQuery<AccountDB> query) {
        if (sortFields.size() > 0) {
            // For example, sortFields {"name": ASCENDING} becomes findAllSorted(["name"],
            // [ASCENDING]).
            return query.findAllSorted(
                sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])
            );
        }

        return query.findAll();
    }

    public Observable<RealmResults<AccountDB>> getAsync(final Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    private Observable<RealmResults<AccountDB>> getAsync(final RealmQuery<AccountDB> query) {
        if (sortFields.size() > 0) {
            // On the UI thread the async query's observable can emit more than once as results
            // load and change; elsewhere the results are found synchronously and emitted once
            // through Observable.just.
            return Utilities.isUiThread() ? query.findAllSortedAsync(
                sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.<AccountDB>filterValidRealmResults())
                : Observable.just(query.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])));
        }

        return Utilities.isUiThread() ? query.findAllAsync().asObservable().filter(RealmUtil.<AccountDB>filterValidRealmResults()) : Observable.just(query.findAll());
    }

}
