/*
 * Builds a Realm query over TaskUserDB step by step and runs it as a count, a list read, a live
 * observable or a delete. Each filter method appends one Command to a list, and each sortBy method
 * records a field and its direction. Nothing touches the database until a terminal call. Every
 * terminal call starts a fresh realm.where(TaskUserDB.class), replays the commands in the order
 * they were added, and then applies the sort fields if there are any. Calls without a Realm
 * argument open one from RealmLogger and close it themselves, while get(Realm) and getAsync(Realm)
 * leave the caller's Realm open and return results bound to it.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.command.Command;
import com.syvavia.command.EqualToCommand;
import com.syvavia.command.InCommand;
import com.syvavia.command.NotEqualToCommand;
import com.syvavia.command.NotInCommand;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.executor.StringExecutor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Getter class to query and retrieve data from Realm database
 */
public class TaskUserDBGetter {

    //====
    // All commands to be applied
    //====
    private final List<Command> commands = new ArrayList<>();
    /**
     * Sort directions are keyed by field name, so sorting the same field twice keeps only the last
     * direction. Sort precedence follows the order in which fields were first passed to the
     * sortBy calls.
     */
    private final HashMap<String, Sort> sortFields = new LinkedHashMap<>();

    //====
    // Constructor
    //====
    // Protected so instances are created through with()
    protected TaskUserDBGetter() {}

    //====
    // Syntax friendly entry for creating TaskUserDBGetter
    //====
    public static TaskUserDBGetter with() {
        // Each call returns a new builder with an empty command list and no sort fields, so
        // conditions from one chain never reach another.
        return new TaskUserDBGetter();
    }

    /**
     * Appends an OrCommand at the current position in the list; because commands are replayed in
     * order, its effect depends on which conditions were added before and after it.
     */
    public TaskUserDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Passes the same commands list rather than a copy, so conditions added to this builder later
     * still reach the single getter; sortFields are not passed, so the single getter's findFirst
     * runs without these sort settings.
     */
    public TaskUserDBSingleGetter first() {
        return new TaskUserDBSingleGetter(commands);
    }

    // uniqueId
    public TaskUserDBGetter uniqueIdEqualTo(String uniqueId) {
        // Each filter method appends one command and returns this, so
        // uniqueIdEqualTo("a").taskIdEqualTo("b") yields two commands replayed in that order;
        // calling the same method twice adds a second command rather than replacing the first.
        commands.add(new EqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return this;
    }

    public TaskUserDBGetter uniqueIdNotEqualTo(String uniqueId) {
        commands.add(new NotEqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return this;
    }

    /**
     * The In and NotIn variants wrap the whole array in one StringExecutor, giving a single
     * command however many values the array holds.
     */
    public TaskUserDBGetter uniqueIdIn(String[] uniqueIdArray) {
        commands.add(new InCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }

    public TaskUserDBGetter uniqueIdNotIn(String[] uniqueIdArray) {
        commands.add(new NotInCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }

    // uniqueId Sorting
    public TaskUserDBGetter sortByUniqueId() {
        // The no-argument sort overloads default to ascending.
        return sortByUniqueId(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortByUniqueId(Sort sort) {
        this.sortFields.put("uniqueId", sort);
        return this;
    }

    // taskId
    public TaskUserDBGetter taskIdEqualTo(String taskId) {
        commands.add(new EqualToCommand("taskId", new StringExecutor(taskId)));
        return this;
    }

    public TaskUserDBGetter taskIdNotEqualTo(String taskId) {
        commands.add(new NotEqualToCommand("taskId", new StringExecutor(taskId)));
        return this;
    }

    public TaskUserDBGetter taskIdIn(String[] taskIdArray) {
        commands.add(new InCommand("taskId", new StringExecutor(taskIdArray)));
        return this;
    }

    public TaskUserDBGetter taskIdNotIn(String[] taskIdArray) {
        commands.add(new NotInCommand("taskId", new StringExecutor(taskIdArray)));
        return this;
    }

    // taskId Sorting
    public TaskUserDBGetter sortByTaskId() {
        return sortByTaskId(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortByTaskId(Sort sort) {
        this.sortFields.put("taskId", sort);
        return this;
    }

    // _id
    public TaskUserDBGetter _idEqualTo(String _id) {
        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    public TaskUserDBGetter _idNotEqualTo(String _id) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    public TaskUserDBGetter _idIn(String[] _idArray) {
        commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    public TaskUserDBGetter _idNotIn(String[] _idArray) {
        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    // _id Sorting
    public TaskUserDBGetter sortBy_id() {
        return sortBy_id(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortBy_id(Sort sort) {
        this.sortFields.put("_id", sort);
        return this;
    }

    // firstname
    public TaskUserDBGetter firstnameEqualTo(String firstname) {
        commands.add(new EqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }

    public TaskUserDBGetter firstnameNotEqualTo(String firstname) {
        commands.add(new NotEqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }

    public TaskUserDBGetter firstnameIn(String[] firstnameArray) {
        commands.add(new InCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }

    public TaskUserDBGetter firstnameNotIn(String[] firstnameArray) {
        commands.add(new NotInCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }

    // firstname Sorting
    public TaskUserDBGetter sortByFirstname() {
        return sortByFirstname(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortByFirstname(Sort sort) {
        this.sortFields.put("firstname", sort);
        return this;
    }

    // lastname
    public TaskUserDBGetter lastnameEqualTo(String lastname) {
        commands.add(new EqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }

    public TaskUserDBGetter lastnameNotEqualTo(String lastname) {
        commands.add(new NotEqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }

    public TaskUserDBGetter lastnameIn(String[] lastnameArray) {
        commands.add(new InCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }

    public TaskUserDBGetter lastnameNotIn(String[] lastnameArray) {
        commands.add(new NotInCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }

    // lastname Sorting
    public TaskUserDBGetter sortByLastname() {
        return sortByLastname(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortByLastname(Sort sort) {
        this.sortFields.put("lastname", sort);
        return this;
    }

    // avatar
    public TaskUserDBGetter avatarEqualTo(String avatar) {
        commands.add(new EqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }

    public TaskUserDBGetter avatarNotEqualTo(String avatar) {
        commands.add(new NotEqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }

    public TaskUserDBGetter avatarIn(String[] avatarArray) {
        commands.add(new InCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }

    public TaskUserDBGetter avatarNotIn(String[] avatarArray) {
        commands.add(new NotInCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }

    // avatar Sorting
    public TaskUserDBGetter sortByAvatar() {
        return sortByAvatar(Sort.ASCENDING);
    }

    public TaskUserDBGetter sortByAvatar(Sort sort) {
        this.sortFields.put("avatar", sort);
        return this;
    }

    //====
    // Helper methods
    //====
    private RealmQuery<TaskUserDB> applyCommandsToRealmQuery(Realm realm) {
        // A new query is built for each terminal call, so the same builder can run several times
        // and against different Realm instances.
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

        // The AsyncSubject holds back the true emitted inside the transaction and releases it only
        // when onCompleted is called; if onError comes instead, subscribers get just the error.
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        // On the UI thread the delete runs as an async transaction; on other threads it goes
        // through RealmUtil.executeTransaction with the configuration from RealmLogger.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                // The transaction body receives its own realm, so the query is rebuilt from that
                // realm and not from temp; instance is final only so the callbacks can close temp.
                temp.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                            asyncSubject.onNext(true);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // temp is closed in the success and error callbacks rather than right
                            // after scheduling, so it stays open until the async transaction
                            // reports its outcome.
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
                // Reached when opening the Realm or scheduling the transaction throws; temp may
                // still be null here if getRealmInstance itself failed.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(ex);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {

                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    // On this path both the value and completion are signalled from inside the
                    // transaction body.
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
            // The count ignores sortFields; it is a plain number, so the finally block can close
            // temp after computing it.
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            // Any failure, including failing to open the Realm, yields 0, which a caller cannot
            // tell apart from a query with no matches.
            return Long.valueOf(0l);
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<TaskUserDB> realmQuery) {
        return realmQuery.count();
    }

    /**
     * copied object of TaskUserDB which is safe to use from UI thread
     * for ReactiveX chain, beware of using this method. it will lock which mean
     * you are still doing in the main thread
     * @deprecated
     */
    @Deprecated
    public List<TaskUserDB> get() {

        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            // r is live and tied to temp, which the finally block closes, so its elements are
            // detached with copyFromRealm before returning.
            RealmResults<TaskUserDB> r = get(applyCommandsToRealmQuery(temp));
            List<TaskUserDB> t = new ArrayList<>();
            if (r.size() > 0) {
                // When r is empty, copyFromRealm is skipped and the fresh empty list is returned
                // as is.
                t.addAll(temp.copyFromRealm(r));
            }
            return t;
        } catch (Exception e) {
            // Errors are swallowed and reported as an empty list, the same result as no matches.
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * RealmResults of TaskUserDB which is only valid to use within current Realm thread
     * for ReactiveX chain, beware of using this method. it will lock which mean
     * you are still doing in the main thread
     * @deprecated
     */
    @Deprecated
    public RealmResults<TaskUserDB> get(Realm realm) {
        // The caller owns realm: the returned results stay bound to it and its thread, and this
        // method never closes it.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<TaskUserDB> get(RealmQuery<TaskUserDB> realmQuery) {

        // keySet and values of the LinkedHashMap iterate in the same order, so position i in the
        // field array pairs with position i in the direction array;
        // sortByLastname(Sort.DESCENDING).sortByFirstname() gives [lastname, firstname] with
        // [DESCENDING, ASCENDING], and lastname takes precedence.
        if (sortFields.size() > 0) {
            return realmQuery.findAllSorted(
                sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])
            );
        } else {
            // With no sort fields, results come back in Realm's own order.
            return realmQuery.findAll();
        }
    }

    public Observable<RealmResults<TaskUserDB>> getAsync(Realm realm) {
        // Results then pass through RealmUtil.filterNotEmptyRealmResults, so a subscriber may
        // receive no item at all.
        return getAsync(applyCommandsToRealmQuery(realm))
            .filter(RealmUtil.filterNotEmptyRealmResults());
    }

    // Async query on the UI thread, synchronous query elsewhere
    private Observable<RealmResults<TaskUserDB>> getAsync(RealmQuery<TaskUserDB> realmQuery) {
        if (sortFields.size() > 0) {
            // On the UI thread the query runs asynchronously, and asObservable delivers results as
            // they load and change, filtered by filterValidRealmResults; on other threads
            // Observable.just wraps a result computed when getAsync is called, not when it is
            // subscribed.
            return Utilities.isUiThread()
                ? realmQuery
                .findAllSortedAsync(
                    sortFields.keySet().toArray(new String[sortFields.size()]),
                    sortFields.values().toArray(new Sort[sortFields.size()])
                )
                .<RealmResults<TaskUserDB>>asObservable()
                .filter(RealmUtil.<TaskUserDB>filterValidRealmResults())
                : Observable.just(
                realmQuery.findAllSorted(
                    sortFields.keySet().toArray(new String[sortFields.size()]),
                    sortFields.values().toArray(new Sort[sortFields.size()])
                ));
        } else {
            // The same split without sorting: async live results on the UI thread, and one eager
            // findAll result elsewhere.
            return Utilities.isUiThread()
                ? realmQuery
                .findAllAsync()
                .<RealmResults<TaskUserDB>>asObservable()
                .filter(RealmUtil.<TaskUserDB>filterValidRealmResults())
                : Observable.just(realmQuery.findAll());
        }
    }

}
