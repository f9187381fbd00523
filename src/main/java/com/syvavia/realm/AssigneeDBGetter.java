/*
 * Builds a query over AssigneeDB objects as a chain of calls. Each condition method appends a
 * Command to an ordered list, each sortBy method records a field and a direction, and each call
 * returns the same builder so calls chain. Terminal methods open or receive a Realm, replay the
 * commands onto a fresh RealmQuery, and then count, read, observe or delete the matches. first()
 * and uniqueIdEqualTo hand the same list object, not a copy, to AssigneeDBSingleGetter, and edit()
 * hands it to AssigneeDBSetter, so conditions added later through this builder also reach them.
 * Sort settings stay here and are never passed on.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AssigneeDB;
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
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AssigneeDBGetter {

    // Conditions in call order; applyCommandsToRealmQuery replays them in exactly this order, so
    // an OrCommand sits between the conditions added before and after it.
    private final List<Command> commands = new ArrayList<>();
    // One direction per field name: sorting the same field twice keeps only the last direction,
    // e.g. sortByTaskId() then sortByTaskId(Sort.DESCENDING) leaves taskId descending.
    private final HashMap<String, Sort> sortFields = new HashMap<>();

    protected AssigneeDBGetter() {

    }

    // Each call starts with no conditions and no sort, which matches every AssigneeDB.
    public static AssigneeDBGetter with() {
        return new AssigneeDBGetter();
    }

    // Inserts an OrCommand marker at the current position in the list; how it joins the
    // neighbouring conditions is decided by OrCommand when the commands are replayed.
    public AssigneeDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    // Switches to a single-result getter without adding a condition; sortBy settings made here are
    // not carried over, so the object found is the unsorted query's first match.
    public AssigneeDBSingleGetter first() {
        return new AssigneeDBSingleGetter(this.commands);
    }

/* ----------------- Method Conditions ---------------- */

    public AssigneeDBSingleGetter uniqueIdEqualTo(String uniqueId) {
        // Unlike the other conditions this one ends the chain by returning a single-result getter;
        // the condition is still added to the shared list that getter receives.
        commands.add(new EqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return new AssigneeDBSingleGetter(this.commands);
    }

    public AssigneeDBGetter uniqueIdNotEqualTo(String uniqueId) {
        commands.add(new NotEqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return this;
    }

    public AssigneeDBGetter uniqueIdIn(String[] uniqueIdArray) {
        commands.add(new InCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }

    public AssigneeDBGetter uniqueIdNotIn(String[] uniqueIdArray) {
        commands.add(new NotInCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }

    public AssigneeDBGetter sortByUniqueId() {
        sortFields.put("uniqueId", Sort.ASCENDING);
        return this;
    }

    public AssigneeDBGetter sortByUniqueId(Sort order) {
        sortFields.put("uniqueId", order);
        return this;
    }

    public AssigneeDBGetter taskIdEqualTo(String taskId) {
        commands.add(new EqualToCommand("taskId", new StringExecutor(taskId)));
        return this;
    }

    public AssigneeDBGetter taskIdNotEqualTo(String taskId) {
        commands.add(new NotEqualToCommand("taskId", new StringExecutor(taskId)));
        return this;
    }

    public AssigneeDBGetter taskIdIn(String[] taskIdArray) {
        commands.add(new InCommand("taskId", new StringExecutor(taskIdArray)));
        return this;
    }

    public AssigneeDBGetter taskIdNotIn(String[] taskIdArray) {
        commands.add(new NotInCommand("taskId", new StringExecutor(taskIdArray)));
        return this;
    }

    public AssigneeDBGetter sortByTaskId() {
        sortFields.put("taskId", Sort.ASCENDING);
        return this;
    }

    public AssigneeDBGetter sortByTaskId(Sort order) {
        sortFields.put("taskId", order);
        return this;
    }

    public AssigneeDBGetter assigneeIdEqualTo(String assigneeId) {
        commands.add(new EqualToCommand("assigneeId", new StringExecutor(assigneeId)));
        return this;
    }

    public AssigneeDBGetter assigneeIdNotEqualTo(String assigneeId) {
        commands.add(new NotEqualToCommand("assigneeId", new StringExecutor(assigneeId)));
        return this;
    }

    public AssigneeDBGetter assigneeIdIn(String[] assigneeIdArray) {
        commands.add(new InCommand("assigneeId", new StringExecutor(assigneeIdArray)));
        return this;
    }

    public AssigneeDBGetter assigneeIdNotIn(String[] assigneeIdArray) {
        commands.add(new NotInCommand("assigneeId", new StringExecutor(assigneeIdArray)));
        return this;
    }

    public AssigneeDBGetter sortByAssigneeId() {
        sortFields.put("assigneeId", Sort.ASCENDING);
        return this;
    }

    public AssigneeDBGetter sortByAssigneeId(Sort order) {
        sortFields.put("assigneeId", order);
        return this;
    }

    // Boolean conditions use BooleanExecutor; the In and NotIn variants below take boxed Boolean
    // arrays.
    public AssigneeDBGetter isDoneEqualTo(boolean isDone) {
        commands.add(new EqualToCommand("isDone", new BooleanExecutor(isDone)));
        return this;
    }

    public AssigneeDBGetter isDoneNotEqualTo(boolean isDone) {
        commands.add(new NotEqualToCommand("isDone", new BooleanExecutor(isDone)));
        return this;
    }

    public AssigneeDBGetter isDoneIn(Boolean[] isDoneArray) {
        commands.add(new InCommand("isDone", new BooleanExecutor(isDoneArray)));
        return this;
    }

    public AssigneeDBGetter isDoneNotIn(Boolean[] isDoneArray) {
        commands.add(new NotInCommand("isDone", new BooleanExecutor(isDoneArray)));
        return this;
    }

    public AssigneeDBGetter sortByIsDone() {
        sortFields.put("isDone", Sort.ASCENDING);
        return this;
    }

    public AssigneeDBGetter sortByIsDone(Sort order) {
        sortFields.put("isDone", order);
        return this;
    }

/* ----------------- Executions ----------------- */

    public AssigneeDBSetter edit() {
        return AssigneeDBSetter.with(this.commands);
    }

    // Starts from an unfiltered query and lets each command modify it in place, since execute's
    // return value, if any, is not used. With an empty list the query matches every AssigneeDB,
    // which for delete() means all of them.
    private RealmQuery<AssigneeDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<AssigneeDB> realmQuery = realm.where(AssigneeDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    // Reports through an AsyncSubject, which delivers only its last value and only once completed,
    // so subscribers see true only after completion and see just the error if the transaction
    // fails.
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        // On the UI thread the work runs as an async Realm transaction; otherwise it goes through
        // RealmUtil.executeTransaction with the shared configuration.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // Final copy of the instance so the callbacks can close it once the background
                // transaction ends; it has to stay open until then.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The query is rebuilt against the transaction's own Realm, because a
                        // query is bound to the Realm it was created on; any sort fields are
                        // applied but do not change what gets deleted.
                        AssigneeDBGetter.this.get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // Emitted inside the transaction but held by the AsyncSubject until
                        // onCompleted in the success callback.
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
            } catch (Exception ex) {
                // Reached if obtaining the instance or starting the transaction throws; the
                // callbacks then never run, so the instance is closed here instead (temp is still
                // null if getRealmInstance itself failed).
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(ex);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    AssigneeDBGetter.this.get(AssigneeDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    // Opens its own Realm, counts the matches and closes the Realm in finally; any exception
    // yields 0, so 0 means either no matches or a failure.
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(this.applyCommandsToRealmQuery(temp));
        } catch (Exception ex) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<AssigneeDB> realmQuery) {
        return realmQuery.count();
    }

    @Deprecated
    public List<AssigneeDB> get() {
        // Returns unmanaged copies so the objects stay usable after the Realm is closed in
        // finally; on any exception it returns the list as it stood, which is empty because addAll
        // is the last step.
        Realm temp = null;
        List<AssigneeDB> results = new ArrayList<>();
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<AssigneeDB> realmResults = this.get(applyCommandsToRealmQuery(temp));
            // Skips copyFromRealm when nothing matched; the result is the same empty list.
            if (realmResults.size() > 0) {
                results.addAll(temp.copyFromRealm(realmResults));
            }
            return results;
        } catch (Exception ex) {
            return results;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    public RealmResults<AssigneeDB> get(Realm realm) {
        // Returns live managed results bound to the caller's Realm, which the caller must keep
        // open while using them and close afterwards.
        return this.get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<AssigneeDB> get(RealmQuery<AssigneeDB> realmQuery) {
        // keySet() and values() of the same unchanged HashMap iterate in matching order, so each
        // field lines up with its direction; which field sorts first follows the map's iteration
        // order. Without sort fields findAll is used.
        return ((sortFields.size() > 0) ? realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])) : realmQuery.findAll());
    }

    public Observable<RealmResults<AssigneeDB>> getAsync(Realm realm) {
        // Builds the query on the caller's Realm and passes every emission through
        // RealmUtil.filterNotEmptyRealmResults().
        return this.getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<AssigneeDB>filterNotEmptyRealmResults());
    }

    private Observable<RealmResults<AssigneeDB>> getAsync(RealmQuery<AssigneeDB> realmQuery) {
        // On the UI thread the query runs with Realm's async find and is observed through
        // asObservable, filtered by filterValidRealmResults, so it can emit again when Realm
        // updates the results; on other threads it runs synchronously and Observable.just emits
        // that one result once.
        return (sortFields.size() > 0) ? ((Utilities.isUiThread()) ? realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.<AssigneeDB>filterValidRealmResults()) : Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])))) : ((Utilities.isUiThread()) ? realmQuery.findAllAsync().asObservable().filter(RealmUtil.<AssigneeDB>filterValidRealmResults()) : Observable.just(realmQuery.findAll()));
    }
}
