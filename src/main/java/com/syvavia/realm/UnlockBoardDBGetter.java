/*
 * Fluent query builder for UnlockBoardDB records. Each filter call appends a command to a list,
 * and each sortBy call records a field and a direction. The terminal methods turn that state into
 * a Realm query. The list is passed by reference to UnlockBoardDBSingleGetter and
 * UnlockBoardDBSetter, so they act on whatever conditions were added before they run. Reads,
 * counts and deletes rebuild the query from the commands on each call, applying them in the order
 * added; sorting applies only to list results.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoardDB;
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
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UnlockBoardDBGetter {

    /**
     * Applied in insertion order to a fresh query. Order matters because or() inserts an OrCommand
     * between the conditions added before and after it.
     */
    private final List<Command> commands;
    /**
     * Maps field name to direction; a second sortBy for the same field replaces the first
     * direction instead of adding a key.
     */
    private final HashMap<String, Sort> sortFields;

    protected UnlockBoardDBGetter() {
        this.commands = new ArrayList<>();
        this.sortFields = new HashMap<>();
    }

    public static UnlockBoardDBGetter with() {
        return new UnlockBoardDBGetter();
    }

    /**
     * Example: typeEqualTo(a).or().typeEqualTo(b) queues three commands in this order: EqualTo,
     * Or, EqualTo.
     */
    public UnlockBoardDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Hands over the commands collected so far without adding any, and the single getter then
     * works on the first match.
     */
    public UnlockBoardDBSingleGetter first() {
        return new UnlockBoardDBSingleGetter(commands);
    }

    /**
     * Unlike the other filters, this returns a single getter sharing this list rather than this
     * builder, so it ends the chain.
     */
    public UnlockBoardDBSingleGetter _idEqualTo(String _id) {
        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return new UnlockBoardDBSingleGetter(commands);
    }

    public UnlockBoardDBGetter _idNotEqualTo(String _id) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    public UnlockBoardDBGetter _idIn(String[] _idArray) {
        commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    public UnlockBoardDBGetter _idNotIn(String[] _idArray) {
        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    /**
     * The no-argument sortBy forms use Sort.ASCENDING.
     */
    public UnlockBoardDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    public UnlockBoardDBGetter sortBy_id(Sort direction) {
        sortFields.put("_id", direction);
        return this;
    }

    public UnlockBoardDBGetter gidEqualTo(String gid) {
        commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public UnlockBoardDBGetter gidNotEqualTo(String gid) {
        commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public UnlockBoardDBGetter gidIn(String[] gidArray) {
        commands.add(new InCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public UnlockBoardDBGetter gidNotIn(String[] gidArray) {
        commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public UnlockBoardDBGetter sortByGid() {
        sortFields.put("gid", Sort.ASCENDING);
        return this;
    }

    public UnlockBoardDBGetter sortByGid(Sort direction) {
        sortFields.put("gid", direction);
        return this;
    }

    public UnlockBoardDBGetter typeEqualTo(String type) {
        commands.add(new EqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public UnlockBoardDBGetter typeNotEqualTo(String type) {
        commands.add(new NotEqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public UnlockBoardDBGetter typeIn(String[] typeArray) {
        commands.add(new InCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public UnlockBoardDBGetter typeNotIn(String[] typeArray) {
        commands.add(new NotInCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public UnlockBoardDBGetter sortByType() {
        sortFields.put("type", Sort.ASCENDING);
        return this;
    }

    public UnlockBoardDBGetter sortByType(Sort direction) {
        sortFields.put("type", direction);
        return this;
    }

    /**
     * The setter receives this list itself, so conditions added to this builder afterwards also
     * apply when its execute runs.
     */
    public UnlockBoardDBSetter edit() {
        return UnlockBoardDBSetter.with(commands);
    }

    private RealmQuery<UnlockBoardDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<UnlockBoardDB> realmQuery = realm.where(UnlockBoardDB.class);
        for (Command command : commands)
            command.execute(realmQuery);
        return realmQuery;
    }

    /**
     * Deletes every match returned by get, which applies any sort fields first; the sort order
     * does not change which records go. The UI-thread path closes its Realm from onSuccess or
     * onError once the async transaction ends. Elsewhere, onNext and onCompleted run inside the
     * transaction body.
     */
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
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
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
            } catch (Exception error) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(error);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Returns 0 both when nothing matches and when opening the Realm or counting throws, so a
     * failure looks like an empty result.
     */
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception error) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<UnlockBoardDB> realmQuery) {
        return realmQuery.count();
    }

    @Deprecated
    public List<UnlockBoardDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<UnlockBoardDB> results = get(applyCommandsToRealmQuery(temp));

            List<UnlockBoardDB> returnList = new ArrayList<>();
            // Empty results skip copyFromRealm, and the new empty list is returned.
            if (results.size() > 0) returnList.addAll(temp.copyFromRealm(results));
            return returnList;
        } catch (Exception error) {
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    public RealmResults<UnlockBoardDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<UnlockBoardDB> get(RealmQuery<UnlockBoardDB> realmQuery) {
        // keySet and values of the same unchanged HashMap iterate in matching order, so field i
        // pairs with direction i. Example: sortByGid() then sortByType(Sort.DESCENDING) gives two
        // fields, gid ascending and type descending.
        return sortFields.size() > 0 ?
                realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])) :
                realmQuery.findAll();
    }

    /**
     * The query is built on the caller's Realm, so the emitted results belong to that Realm.
     */
    public Observable<RealmResults<UnlockBoardDB>> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<UnlockBoardDB>filterNotEmptyRealmResults());
    }

    private Observable<RealmResults<UnlockBoardDB>> getAsync(RealmQuery<UnlockBoardDB> realmQuery) {
        // Covers four cases: sorted or not, and UI thread or not. On the UI thread, the async
        // query's observable emits as results load and passes through filterValidRealmResults.
        // Elsewhere the query runs at once, and Observable.just emits its single result.
        if (sortFields.size() > 0) {
            if (Utilities.isUiThread())
                return realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.<UnlockBoardDB>filterValidRealmResults());
            else
                return Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])));
        } else {
            if (Utilities.isUiThread())
                return realmQuery.findAllAsync().asObservable().filter(RealmUtil.<UnlockBoardDB>filterValidRealmResults());
            else
                return Observable.just(realmQuery.findAll());
        }
    }
}
