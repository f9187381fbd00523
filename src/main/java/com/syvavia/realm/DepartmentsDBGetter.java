/*
 * Builds a filtered, optionally sorted query over DepartmentsDB rows through chained calls, then
 * runs it to count, read or delete rows, or hands it to an editor. Each condition method appends a
 * Command to one list and each sortBy method records a field and direction. Nothing touches the
 * database until a terminal method runs: it creates a fresh query on a Realm and lets every
 * Command act on it in list order. Reads return either unmanaged copies from a Realm closed before
 * return, or live results tied to a Realm the caller supplies and must keep open.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.command.Command;
import com.syvavia.command.EqualToCommand;
import com.syvavia.command.GreaterThanCommand;
import com.syvavia.command.InCommand;
import com.syvavia.command.LessThanCommand;
import com.syvavia.command.NotEqualToCommand;
import com.syvavia.command.NotInCommand;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.executor.IntegerExecutor;
import com.syvavia.executor.StringExecutor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class DepartmentsDBGetter {
    /**
     * Conditions in the order they were chained, applied to each new query in that same order;
     * order matters because the or() marker is applied between the conditions chained before and
     * after it.
     */
    private final List<Command> commands;
    /**
     * Field name to direction; setting a field again replaces its direction, e.g. sortByName()
     * then sortByName(Sort.DESCENDING) leaves name descending. A HashMap keeps no call order, so
     * with several fields the sort priority follows its iteration order.
     */
    private final HashMap<String, Sort> sortFields;
    protected DepartmentsDBGetter() {
        commands = new ArrayList<>();
        sortFields = new HashMap<>();
    }

    public static DepartmentsDBGetter with() {
        return new DepartmentsDBGetter();
    }

    /**
     * Adds no condition of its own, only a marker placed between the conditions chained before and
     * after it.
     */
    public DepartmentsDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Hands over the list itself, not a copy, so the single getter applies every condition chained
     * so far and also sees any added to this getter later.
     */
    public DepartmentsDBSingleGetter first() {
        return new DepartmentsDBSingleGetter(commands);
    }
    /**
     * Unlike the other conditions this returns a single getter over the shared list, so every
     * other condition has to be chained before this call.
     */
    public DepartmentsDBSingleGetter _idEqualTo(String _id) {
        Command command = new EqualToCommand("_id", new StringExecutor(_id));
        commands.add(command);
        return new DepartmentsDBSingleGetter(commands);
    }

    public DepartmentsDBGetter _idNotEqualTo(String _id) {
        Command command = new NotEqualToCommand("_id", new StringExecutor(_id));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter _idIn(String[] _idArray) {
        // The array variants pass the whole array to one executor, so a single Command covers all
        // its values.
        Command command = new InCommand("_id", new StringExecutor(_idArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter _idNotIn(String[] _idArray) {
        Command command = new NotInCommand("_id", new StringExecutor(_idArray));
        commands.add(command);
        return this;
    }

    /**
     * Every no-argument sortBy overload means ascending.
     */
    public DepartmentsDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    public DepartmentsDBGetter sortBy_id(Sort sort) {
        sortFields.put("_id", sort);
        return this;
    }

    public DepartmentsDBGetter nameEqualTo(String name) {
        Command command = new EqualToCommand("name", new StringExecutor(name));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter nameNotEqualTo(String name) {
        Command command = new NotEqualToCommand("name", new StringExecutor(name));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter nameIn(String[] nameArray) {
        Command command = new InCommand("name", new StringExecutor(nameArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter nameNotIn(String[] nameArray) {
        Command command = new NotInCommand("name", new StringExecutor(nameArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter sortByName() {
        sortFields.put("name", Sort.ASCENDING);
        return this;
    }

    public DepartmentsDBGetter sortByName(Sort sort) {
        sortFields.put("name", sort);
        return this;
    }

    public DepartmentsDBGetter typeIdEqualTo(String typeId) {
        Command command = new EqualToCommand("typeId", new StringExecutor(typeId));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter typeIdNotEqualTo(String typeId) {
        Command command = new NotEqualToCommand("typeId", new StringExecutor(typeId));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter typeIdIn(String[] typeIdArray) {
        Command command = new InCommand("typeId", new StringExecutor(typeIdArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter typeIdNotIn(String[] typeIdArray) {
        Command command = new NotInCommand("typeId", new StringExecutor(typeIdArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter sortByTypeId() {
        sortFields.put("typeId", Sort.ASCENDING);
        return this;
    }

    public DepartmentsDBGetter sortByTypeId(Sort sort) {
        sortFields.put("typeId", sort);
        return this;
    }

    public DepartmentsDBGetter userCountEqualTo(int userCount) {
        Command command = new EqualToCommand("userCount", new IntegerExecutor(userCount));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter userCountNotEqualTo(int userCount) {
        Command command = new NotEqualToCommand("userCount", new IntegerExecutor(userCount));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter userCountIn(Integer[] userCountArray) {
        Command command = new InCommand("userCount", new IntegerExecutor(userCountArray));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter userCountNotIn(Integer[] userCountArray) {
        Command command = new NotInCommand("userCount", new IntegerExecutor(userCountArray));
        commands.add(command);
        return this;
    }

    /**
     * userCount is the only field offered ordering comparisons as well as equality and membership.
     */
    public DepartmentsDBGetter userCountLessThan(int value) {
        Command command = new LessThanCommand("userCount", new IntegerExecutor(value));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter userCountGreaterThan(int value) {
        Command command = new GreaterThanCommand("userCount", new IntegerExecutor(value));
        commands.add(command);
        return this;
    }

    public DepartmentsDBGetter sortByUserCount() {
        sortFields.put("userCount", Sort.ASCENDING);
        return this;
    }

    public DepartmentsDBGetter sortByUserCount(Sort sort) {
        sortFields.put("userCount", sort);
        return this;
    }

    /**
     * The setter receives the same list, so it rewrites exactly the rows these conditions match;
     * sort fields are not passed on.
     */
    public DepartmentsDBSetter edit() {
        return DepartmentsDBSetter.with(commands);
    }

    private RealmQuery<DepartmentsDB> applyCommandsToRealmQuery(Realm realm) {
        // A new query is built on every call so it belongs to the realm given; the commands mutate
        // it in place in list order.
        RealmQuery<DepartmentsDB> realmQuery = realm.where(DepartmentsDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Removes every matching row. An AsyncSubject delivers only its last value and only on
     * completion, so subscribers see true after the transaction completes; on failure they get the
     * error and no value.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> booleanAsyncSubject = AsyncSubject.create();
        // On the UI thread the transaction runs in the background, and the instance opened here is
        // closed in whichever callback fires, or in the catch if scheduling throws.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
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
            // Off the UI thread the transaction goes through RealmUtil with the shared config, and
            // its body both emits and completes.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    booleanAsyncSubject.onNext(true);
                    booleanAsyncSubject.onCompleted();
                }
            });
        }
        return booleanAsyncSubject;
    }

    /**
     * Any exception while opening or querying yields 0 instead of propagating, and the realm is
     * closed in every case.
     */
    public Long count() {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(realm));
        } catch (Exception e) {
            return (long) 0;
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    private Long count(RealmQuery<DepartmentsDB> realmQuery) {
        return realmQuery.count();
    }

    /**
     * Returns unmanaged copies so the list stays usable after the realm closes in the finally
     * block; no match and any exception both yield an empty list.
     */
    @Deprecated
    public List<DepartmentsDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<DepartmentsDB> results = get(applyCommandsToRealmQuery(temp));
            List<DepartmentsDB> models = new ArrayList<>();
            // Skips copyFromRealm when there is nothing to copy.
            if (results.size() > 0) {
                models.addAll(temp.copyFromRealm(results));
            }
            return models;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    /**
     * Returns live results bound to the caller's realm; the caller keeps that realm open while
     * using them and closes it afterwards.
     */
    @Deprecated
    public RealmResults<DepartmentsDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<DepartmentsDB> get(RealmQuery<DepartmentsDB> realmQuery) {
        // keySet() and values() are read from the same unchanged map, so position i in both arrays
        // refers to one field, e.g. {name=ASCENDING} gives [name] and [ASCENDING].
        if (sortFields.size() > 0) {
           return realmQuery.findAllSorted(
                    sortFields.keySet().toArray(new String[sortFields.size()]),
                    sortFields.values().toArray(new Sort[sortFields.size()])
            );
        } else {
            return realmQuery.findAll();
        }
    }

    public Observable<RealmResults<DepartmentsDB>> getAsync(Realm realm) {
        // Emissions that fail RealmUtil's not-empty predicate are dropped, so a query with no
        // match may emit nothing.
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    private Observable<RealmResults<DepartmentsDB>> getAsync(RealmQuery<DepartmentsDB> realmQuery) {
        if (sortFields.size() > 0) {
            // On the UI thread the query runs asynchronously and the observable can emit again as
            // the results change; each emission passes RealmUtil's validity filter first.
            if (Utilities.isUiThread()) {
                return realmQuery.findAllSortedAsync(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()])
                ).asObservable()
                        .filter(RealmUtil.filterValidRealmResults());
            } else {
                // Elsewhere the query runs synchronously and Observable.just emits that single
                // result set.
                return Observable.just(realmQuery.findAllSorted(
                        sortFields.keySet().toArray(new String[sortFields.size()]),
                        sortFields.values().toArray(new Sort[sortFields.size()])
                ));
            }
        } else {
            if (Utilities.isUiThread()) {
                return realmQuery.findAllAsync().asObservable()
                        .filter(RealmUtil.filterValidRealmResults());
            } else {
                return Observable.just(realmQuery.findAll());
            }
        }
    }
}
