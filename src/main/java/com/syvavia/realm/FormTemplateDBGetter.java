/*
 * Builds a query over FormTemplateDB step by step, then counts, reads, deletes or edits the rows
 * it matches. Each condition method appends a command to an ordered list and returns the builder
 * for chaining, except idEqualTo, which ends the chain with a single-row getter. Sort methods
 * record field and direction separately from the conditions. Every terminal operation starts a
 * fresh query on the Realm it is given and replays the commands in order. Reads and delete apply
 * the recorded sort, count ignores it, and delete and async reads choose their path by whether the
 * caller is on the UI thread.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.command.Command;
import com.syvavia.command.EqualToCommand;
import com.syvavia.command.InCommand;
import com.syvavia.command.NotEqualToCommand;
import com.syvavia.command.NotInCommand;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.executor.BooleanExecutor;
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

@SuppressWarnings({"unused", "WeakerAccess"})
public class FormTemplateDBGetter {
    // Commands are replayed in the order they were added, so or() places its command exactly
    // between whatever conditions were added before and after it.
    private final List<Command> commands = new ArrayList<>();
    // LinkedHashMap keeps insertion order, so with several sort fields the sort priority follows
    // call order. Sorting the same field again replaces its direction.
    private final HashMap<String, Sort> sortFields = new LinkedHashMap<>();

    protected FormTemplateDBGetter() {
    }

    public static FormTemplateDBGetter with() {
        return new FormTemplateDBGetter();
    }

    public FormTemplateDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    // Passes this builder's list object itself rather than a copy, so the single getter works from
    // the same conditions added so far.
    public FormTemplateDBSingleGetter first() {
        return new FormTemplateDBSingleGetter(commands);
    }

    // Unlike the other conditions this one returns a single-row getter, so no further conditions
    // or sorts can be chained onto its return value.
    public FormTemplateDBSingleGetter idEqualTo( String id) {
        commands.add(new EqualToCommand("id", new StringExecutor(id)));
        return new FormTemplateDBSingleGetter(commands);
    }

    public FormTemplateDBGetter idNotEqualTo( String id) {
        commands.add(new NotEqualToCommand("id", new StringExecutor(id)));
        return this;
    }

    public FormTemplateDBGetter idIn( String[] idArray) {
        commands.add(new InCommand("id", new StringExecutor(idArray)));
        return this;
    }

    public FormTemplateDBGetter idNotIn( String[] idArray) {
        commands.add(new NotInCommand("id", new StringExecutor(idArray)));
        return this;
    }

    // Without an argument the direction is ascending. Calling either form again for id keeps id at
    // its first position in sort priority, because re-putting a key in a LinkedHashMap does not
    // move it.
    public FormTemplateDBGetter sortById() {
        sortFields.put("id", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortById(Sort sort) {
        sortFields.put("id", sort);
        return this;
    }

    public FormTemplateDBGetter uidEqualTo( String uid) {
        commands.add(new EqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public FormTemplateDBGetter uidNotEqualTo( String uid) {
        commands.add(new NotEqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public FormTemplateDBGetter uidIn( String[] uidArray) {
        commands.add(new InCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public FormTemplateDBGetter uidNotIn( String[] uidArray) {
        commands.add(new NotInCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public FormTemplateDBGetter sortByUid() {
        sortFields.put("uid", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortByUid(Sort sort) {
        sortFields.put("uid", sort);
        return this;
    }

    public FormTemplateDBGetter nidEqualTo( String nid) {
        commands.add(new EqualToCommand("nid", new StringExecutor(nid)));
        return this;
    }

    public FormTemplateDBGetter nidNotEqualTo( String nid) {
        commands.add(new NotEqualToCommand("nid", new StringExecutor(nid)));
        return this;
    }

    public FormTemplateDBGetter nidIn( String[] nidArray) {
        commands.add(new InCommand("nid", new StringExecutor(nidArray)));
        return this;
    }

    public FormTemplateDBGetter nidNotIn( String[] nidArray) {
        commands.add(new NotInCommand("nid", new StringExecutor(nidArray)));
        return this;
    }

    public FormTemplateDBGetter sortByNid() {
        sortFields.put("nid", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortByNid(Sort sort) {
        sortFields.put("nid", sort);
        return this;
    }

    public FormTemplateDBGetter createdEqualTo( String created) {
        commands.add(new EqualToCommand("created", new StringExecutor(created)));
        return this;
    }

    public FormTemplateDBGetter createdNotEqualTo( String created) {
        commands.add(new NotEqualToCommand("created", new StringExecutor(created)));
        return this;
    }

    public FormTemplateDBGetter createdIn( String[] createdArray) {
        commands.add(new InCommand("created", new StringExecutor(createdArray)));
        return this;
    }

    public FormTemplateDBGetter createdNotIn( String[] createdArray) {
        commands.add(new NotInCommand("created", new StringExecutor(createdArray)));
        return this;
    }

    public FormTemplateDBGetter sortByCreated() {
        sortFields.put("created", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortByCreated(Sort sort) {
        sortFields.put("created", sort);
        return this;
    }

    public FormTemplateDBGetter deletedEqualTo( boolean deleted) {
        commands.add(new EqualToCommand("deleted", new BooleanExecutor(deleted)));
        return this;
    }

    public FormTemplateDBGetter deletedNotEqualTo( boolean deleted) {
        commands.add(new NotEqualToCommand("deleted", new BooleanExecutor(deleted)));
        return this;
    }

    public FormTemplateDBGetter deletedIn( Boolean[] deletedArray) {
        commands.add(new InCommand("deleted", new BooleanExecutor(deletedArray)));
        return this;
    }

    public FormTemplateDBGetter deletedNotIn( Boolean[] deletedArray) {
        commands.add(new NotInCommand("deleted", new BooleanExecutor(deletedArray)));
        return this;
    }

    public FormTemplateDBGetter sortByDeleted() {
        sortFields.put("deleted", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortByDeleted(Sort sort) {
        sortFields.put("deleted", sort);
        return this;
    }

    public FormTemplateDBGetter activeEqualTo( boolean active) {
        commands.add(new EqualToCommand("active", new BooleanExecutor(active)));
        return this;
    }

    public FormTemplateDBGetter activeNotEqualTo( boolean active) {
        commands.add(new NotEqualToCommand("active", new BooleanExecutor(active)));
        return this;
    }

    public FormTemplateDBGetter activeIn( Boolean[] activeArray) {
        commands.add(new InCommand("active", new BooleanExecutor(activeArray)));
        return this;
    }

    public FormTemplateDBGetter activeNotIn( Boolean[] activeArray) {
        commands.add(new NotInCommand("active", new BooleanExecutor(activeArray)));
        return this;
    }

    public FormTemplateDBGetter sortByActive() {
        sortFields.put("active", Sort.ASCENDING);
        return this;
    }

    public FormTemplateDBGetter sortByActive(Sort sort) {
        sortFields.put("active", sort);
        return this;
    }

    // The setter receives the same command list, so it updates the rows this builder matches; the
    // sort fields are not passed on.
    public FormTemplateDBSetter edit() {
        return FormTemplateDBSetter.with(commands);
    }

    // Called anew for each operation since a query belongs to the Realm it was built on, and the
    // async delete runs on the transaction's Realm, not the caller's.
    private RealmQuery<FormTemplateDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<FormTemplateDB> realmQuery = realm.where(FormTemplateDB.class);
        for (Command command : commands) {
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
                // Captured so the callbacks can close this Realm once the transaction ends, on
                // success or on error.
                final Realm instance = temp;
                // Every matching row is deleted, not only the first, and true is emitted even when
                // nothing matched.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // A transaction failure after this line replaces the pending true with
                        // onError, since AsyncSubject emits a value only on completion.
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
                // Reached when opening the Realm or starting the transaction throws, and temp is
                // still null if the open itself failed.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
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

    // Returns 0 both when nothing matches and when any exception occurs, so zero does not prove
    // there are no matching rows. The recorded sort fields play no part here.
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<FormTemplateDB> realmQuery) {
        return realmQuery.count();
    }

    // Results are copied out with copyFromRealm so the list stays usable after finally closes the
    // Realm, and any exception yields an empty list instead.
    @Deprecated
    public List<FormTemplateDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<FormTemplateDB> realmResults = get(applyCommandsToRealmQuery(temp));
            List<FormTemplateDB> objects = new ArrayList<>();
            // With no matches the copy call is skipped and the empty ArrayList is returned as is.
            if (realmResults.size() > 0) {
                objects.addAll(temp.copyFromRealm(realmResults));
            }
            return objects;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    // Returns live, managed results bound to the caller's Realm, which become unusable once that
    // Realm closes.
    @Deprecated
    public RealmResults<FormTemplateDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<FormTemplateDB> get(RealmQuery<FormTemplateDB> realmQuery) {
        // Names and directions come from the same LinkedHashMap, whose key and value iteration
        // orders agree, so index i of both arrays describes one sort field. For example,
        // sortById(Sort.DESCENDING) then sortByCreated() gives fields id, created and directions
        // DESCENDING, ASCENDING.
        return sortFields.size() > 0
                ? realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()]))
                : realmQuery.findAll();
    }

    // The outer filter sees every emission from either branch, and off the UI thread that is a
    // single findAll or findAllSorted result, which may be empty.
    public Observable<RealmResults<FormTemplateDB>> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    private Observable<RealmResults<FormTemplateDB>> getAsync(RealmQuery<FormTemplateDB> realmQuery) {
        // Four cases arise: sorted or unsorted, each on or off the UI thread. On the UI thread the
        // async results become an Observable that can emit again as data changes. Elsewhere the
        // query runs at once and Observable.just emits it a single time.
        return sortFields.size() > 0
                ? Utilities.isUiThread()
                ? realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.filterValidRealmResults())
                : Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]),
                sortFields.values().toArray(new Sort[sortFields.size()])))
                : Utilities.isUiThread()
                ? realmQuery.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults())
                : Observable.just(realmQuery.findAll());
    }
}
