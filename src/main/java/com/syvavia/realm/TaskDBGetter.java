/*
 * Builds a query over stored TaskDB records and then runs it as a count, a detached list, live
 * results, an Observable, or a delete. Filter methods append one Command each to an ordered list
 * and return this, so calls chain; sortBy methods record one direction per field name. _idEqualTo,
 * first and edit hand the same command list on to TaskDBSingleGetter or TaskDBSetter. At run time
 * applyCommandsToRealmQuery replays every command, in the order it was added, against a new query
 * on the Realm being used. Methods that open their own Realm also close it; methods given a Realm
 * leave its lifetime to the caller.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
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
import com.syvavia.executor.BooleanExecutor;
import com.syvavia.executor.IntegerExecutor;
import com.syvavia.executor.LongExecutor;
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

public class TaskDBGetter {

    /**
     * Conditions in call order; applyCommandsToRealmQuery runs them in this order, so where an
     * or() sits relative to its neighbours decides what it joins. The list object itself is passed
     * to TaskDBSingleGetter and TaskDBSetter.
     */
    private final List<Command> commands = new ArrayList<>();
    /**
     * One direction per field name: calling sortByX twice keeps only the last direction. HashMap
     * iteration order is not call order, so with several sort fields the priority between them
     * follows hashing, not the sequence of sortBy calls.
     */
    private final HashMap<String, Sort> sortFields = new HashMap<>();

    /**
     * Not public; callers start from with(), and subclasses may extend the builder.
     */
    protected TaskDBGetter() {

    }

    /**
     * Each call starts an independent builder with no conditions and no sort, so two chains never
     * share state.
     */
    public static TaskDBGetter with() {

        return new TaskDBGetter();

    }

    /**
     * Adds no condition itself; it is a marker whose effect depends on the commands placed before
     * and after it in the list.
     */
    public TaskDBGetter or() {

        commands.add(new OrCommand());

        return this;


    }

    /**
     * Only the commands go to the single getter; sort fields recorded on this builder are not
     * passed along.
     */
    public TaskDBSingleGetter first() {

        return new TaskDBSingleGetter(commands);

    }

    /**
     * Ends the chain by returning the single-result getter rather than this, so conditions added
     * earlier are kept but sort fields are not passed along.
     */
    public TaskDBSingleGetter _idEqualTo(String _id) {

        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));

        return new TaskDBSingleGetter(commands);

    }

    /**
     * The remaining _id methods, and the matching methods for each later field, follow one
     * pattern: EqualTo and NotEqualTo wrap one value, In and NotIn wrap a whole array in a single
     * command.
     */
    public TaskDBGetter _idNotEqualTo(String _id) {

        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));

        return this;

    }

    public TaskDBGetter _idIn(String[] _idArray) {

        commands.add(new InCommand("_id", new StringExecutor(_idArray)));

        return this;

    }

    public TaskDBGetter _idNotIn(String[] _idArray) {

        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));

        return this;

    }

    /**
     * Shorthand for sortBy_id(Sort.ASCENDING); whichever of the two overloads is called last wins.
     */
    public TaskDBGetter sortBy_id() {

        sortFields.put("_id", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortBy_id(Sort sort) {

        sortFields.put("_id", sort);

        return this;

    }

    /**
     * networkId, ownerId, threadId, groupId, taskTitle and taskDescription are string fields and
     * get the same four filters as _id, each wrapped in a StringExecutor.
     */
    public TaskDBGetter networkIdEqualTo(String networkId) {

        commands.add(new EqualToCommand("networkId", new StringExecutor(networkId)));

        return this;

    }

    public TaskDBGetter networkIdNotEqualTo(String networkId) {

        commands.add(new NotEqualToCommand("networkId", new StringExecutor(networkId)));

        return this;

    }

    public TaskDBGetter networkIdIn(String[] networkIdArray) {

        commands.add(new InCommand("networkId", new StringExecutor(networkIdArray)));

        return this;

    }

    public TaskDBGetter networkIdNotIn(String[] networkIdArray) {

        commands.add(new NotInCommand("networkId", new StringExecutor(networkIdArray)));

        return this;

    }

    public TaskDBGetter sortByNetworkId() {

        sortFields.put("networkId", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByNetworkId(Sort sort) {

        sortFields.put("networkId", sort);

        return this;

    }

    public TaskDBGetter ownerIdEqualTo(String ownerId) {

        commands.add(new EqualToCommand("ownerId", new StringExecutor(ownerId)));

        return this;

    }

    public TaskDBGetter ownerIdNotEqualTo(String ownerId) {

        commands.add(new NotEqualToCommand("ownerId", new StringExecutor(ownerId)));

        return this;

    }

    public TaskDBGetter ownerIdIn(String[] ownerIdArray) {

        commands.add(new InCommand("ownerId", new StringExecutor(ownerIdArray)));

        return this;

    }

    public TaskDBGetter ownerIdNotIn(String[] ownerIdArray) {

        commands.add(new NotInCommand("ownerId", new StringExecutor(ownerIdArray)));

        return this;

    }

    public TaskDBGetter sortByOwnerId() {

        sortFields.put("ownerId", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByOwnerId(Sort sort) {

        sortFields.put("ownerId", sort);

        return this;

    }

    public TaskDBGetter threadIdEqualTo(String threadId) {

        commands.add(new EqualToCommand("threadId", new StringExecutor(threadId)));

        return this;

    }

    public TaskDBGetter threadIdNotEqualTo(String threadId) {

        commands.add(new NotEqualToCommand("threadId", new StringExecutor(threadId)));

        return this;

    }

    public TaskDBGetter threadIdIn(String[] threadIdArray) {

        commands.add(new InCommand("threadId", new StringExecutor(threadIdArray)));

        return this;

    }

    public TaskDBGetter threadIdNotIn(String[] threadIdArray) {

        commands.add(new NotInCommand("threadId", new StringExecutor(threadIdArray)));

        return this;

    }

    public TaskDBGetter sortByThreadId() {

        sortFields.put("threadId", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByThreadId(Sort sort) {

        sortFields.put("threadId", sort);

        return this;

    }

    public TaskDBGetter groupIdEqualTo(String groupId) {

        commands.add(new EqualToCommand("groupId", new StringExecutor(groupId)));

        return this;

    }

    public TaskDBGetter groupIdNotEqualTo(String groupId) {

        commands.add(new NotEqualToCommand("groupId", new StringExecutor(groupId)));

        return this;

    }

    public TaskDBGetter groupIdIn(String[] groupIdArray) {

        commands.add(new InCommand("groupId", new StringExecutor(groupIdArray)));

        return this;

    }

    public TaskDBGetter groupIdNotIn(String[] groupIdArray) {

        commands.add(new NotInCommand("groupId", new StringExecutor(groupIdArray)));

        return this;

    }

    public TaskDBGetter sortByGroupId() {

        sortFields.put("groupId", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByGroupId(Sort sort) {

        sortFields.put("groupId", sort);

        return this;

    }

    /**
     * Boolean fields such as isDone, deleted, archived, isMyTaskDone and isSearch have no LessThan
     * or GreaterThan methods; the In variants take boxed Boolean[] rather than boolean[].
     */
    public TaskDBGetter isDoneEqualTo(boolean isDone) {

        commands.add(new EqualToCommand("isDone", new BooleanExecutor(isDone)));

        return this;

    }

    public TaskDBGetter isDoneNotEqualTo(boolean isDone) {

        commands.add(new NotEqualToCommand("isDone", new BooleanExecutor(isDone)));

        return this;

    }

    public TaskDBGetter isDoneIn(Boolean[] isDoneArray) {

        commands.add(new InCommand("isDone", new BooleanExecutor(isDoneArray)));

        return this;

    }

    public TaskDBGetter isDoneNotIn(Boolean[] isDoneArray) {

        commands.add(new NotInCommand("isDone", new BooleanExecutor(isDoneArray)));

        return this;

    }

    public TaskDBGetter sortByIsDone() {

        sortFields.put("isDone", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByIsDone(Sort sort) {

        sortFields.put("isDone", sort);

        return this;

    }

    public TaskDBGetter taskTitleEqualTo(String taskTitle) {

        commands.add(new EqualToCommand("taskTitle", new StringExecutor(taskTitle)));

        return this;

    }

    public TaskDBGetter taskTitleNotEqualTo(String taskTitle) {

        commands.add(new NotEqualToCommand("taskTitle", new StringExecutor(taskTitle)));

        return this;

    }

    public TaskDBGetter taskTitleIn(String[] taskTitleArray) {

        commands.add(new InCommand("taskTitle", new StringExecutor(taskTitleArray)));

        return this;

    }

    public TaskDBGetter taskTitleNotIn(String[] taskTitleArray) {

        commands.add(new NotInCommand("taskTitle", new StringExecutor(taskTitleArray)));

        return this;

    }

    public TaskDBGetter sortByTaskTitle() {

        sortFields.put("taskTitle", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByTaskTitle(Sort sort) {

        sortFields.put("taskTitle", sort);

        return this;

    }

    public TaskDBGetter taskDescriptionEqualTo(String taskDescription) {

        commands.add(new EqualToCommand("taskDescription", new StringExecutor(taskDescription)));

        return this;

    }

    public TaskDBGetter taskDescriptionNotEqualTo(String taskDescription) {

        commands.add(new NotEqualToCommand("taskDescription", new StringExecutor(taskDescription)));

        return this;

    }

    public TaskDBGetter taskDescriptionIn(String[] taskDescriptionArray) {

        commands.add(new InCommand("taskDescription", new StringExecutor(taskDescriptionArray)));

        return this;

    }

    public TaskDBGetter taskDescriptionNotIn(String[] taskDescriptionArray) {

        commands.add(new NotInCommand("taskDescription", new StringExecutor(taskDescriptionArray)));

        return this;

    }

    public TaskDBGetter sortByTaskDescription() {

        sortFields.put("taskDescription", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByTaskDescription(Sort sort) {

        sortFields.put("taskDescription", sort);

        return this;

    }

    /**
     * Long fields (createdAt, updatedAt, dueDate, lastActivity) add LessThan and GreaterThan;
     * createdAtGreaterThan(a).createdAtLessThan(b) appends two commands back to back with no or()
     * between them.
     */
    public TaskDBGetter createdAtEqualTo(long createdAt) {

        commands.add(new EqualToCommand("createdAt", new LongExecutor(createdAt)));

        return this;

    }

    public TaskDBGetter createdAtNotEqualTo(long createdAt) {

        commands.add(new NotEqualToCommand("createdAt", new LongExecutor(createdAt)));

        return this;

    }

    public TaskDBGetter createdAtIn(Long[] createdAtArray) {

        commands.add(new InCommand("createdAt", new LongExecutor(createdAtArray)));

        return this;

    }

    public TaskDBGetter createdAtNotIn(Long[] createdAtArray) {

        commands.add(new NotInCommand("createdAt", new LongExecutor(createdAtArray)));

        return this;

    }

    /**
     * The bound goes into a LongExecutor like the equality filters, so it is compared as a long,
     * not an int.
     */
    public TaskDBGetter createdAtLessThan(long createdAt) {

        commands.add(new LessThanCommand("createdAt", new LongExecutor(createdAt)));

        return this;

    }

    public TaskDBGetter createdAtGreaterThan(long createdAt) {

        commands.add(new GreaterThanCommand("createdAt", new LongExecutor(createdAt)));

        return this;

    }

    public TaskDBGetter sortByCreatedAt() {

        sortFields.put("createdAt", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByCreatedAt(Sort sort) {

        sortFields.put("createdAt", sort);

        return this;

    }

    public TaskDBGetter updatedAtEqualTo(long updatedAt) {

        commands.add(new EqualToCommand("updatedAt", new LongExecutor(updatedAt)));

        return this;

    }

    public TaskDBGetter updatedAtNotEqualTo(long updatedAt) {

        commands.add(new NotEqualToCommand("updatedAt", new LongExecutor(updatedAt)));

        return this;

    }

    public TaskDBGetter updatedAtIn(Long[] updatedAtArray) {

        commands.add(new InCommand("updatedAt", new LongExecutor(updatedAtArray)));

        return this;

    }

    public TaskDBGetter updatedAtNotIn(Long[] updatedAtArray) {

        commands.add(new NotInCommand("updatedAt", new LongExecutor(updatedAtArray)));

        return this;

    }

    public TaskDBGetter updatedAtLessThan(long updatedAt) {

        commands.add(new LessThanCommand("updatedAt", new LongExecutor(updatedAt)));

        return this;

    }

    public TaskDBGetter updatedAtGreaterThan(long updatedAt) {

        commands.add(new GreaterThanCommand("updatedAt", new LongExecutor(updatedAt)));

        return this;

    }

    public TaskDBGetter sortByUpdatedAt() {

        sortFields.put("updatedAt", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByUpdatedAt(Sort sort) {

        sortFields.put("updatedAt", sort);

        return this;

    }

    public TaskDBGetter dueDateEqualTo(long dueDate) {

        commands.add(new EqualToCommand("dueDate", new LongExecutor(dueDate)));

        return this;

    }

    public TaskDBGetter dueDateNotEqualTo(long dueDate) {

        commands.add(new NotEqualToCommand("dueDate", new LongExecutor(dueDate)));

        return this;

    }

    public TaskDBGetter dueDateIn(Long[] dueDateArray) {

        commands.add(new InCommand("dueDate", new LongExecutor(dueDateArray)));

        return this;

    }

    public TaskDBGetter dueDateNotIn(Long[] dueDateArray) {

        commands.add(new NotInCommand("dueDate", new LongExecutor(dueDateArray)));

        return this;

    }

    public TaskDBGetter dueDateLessThan(long dueDate) {

        commands.add(new LessThanCommand("dueDate", new LongExecutor(dueDate)));

        return this;

    }

    public TaskDBGetter dueDateGreaterThan(long dueDate) {

        commands.add(new GreaterThanCommand("dueDate", new LongExecutor(dueDate)));

        return this;

    }

    public TaskDBGetter sortByDueDate() {

        sortFields.put("dueDate", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByDueDate(Sort sort) {

        sortFields.put("dueDate", sort);

        return this;

    }

    public TaskDBGetter lastActivityEqualTo(long lastActivity) {

        commands.add(new EqualToCommand("lastActivity", new LongExecutor(lastActivity)));

        return this;

    }

    public TaskDBGetter lastActivityNotEqualTo(long lastActivity) {

        commands.add(new NotEqualToCommand("lastActivity", new LongExecutor(lastActivity)));

        return this;

    }

    public TaskDBGetter lastActivityIn(Long[] lastActivityArray) {

        commands.add(new InCommand("lastActivity", new LongExecutor(lastActivityArray)));

        return this;

    }

    public TaskDBGetter lastActivityNotIn(Long[] lastActivityArray) {

        commands.add(new NotInCommand("lastActivity", new LongExecutor(lastActivityArray)));

        return this;

    }

    public TaskDBGetter lastActivityLessThan(long lastActivity) {

        commands.add(new LessThanCommand("lastActivity", new LongExecutor(lastActivity)));

        return this;

    }

    public TaskDBGetter lastActivityGreaterThan(long lastActivity) {

        commands.add(new GreaterThanCommand("lastActivity", new LongExecutor(lastActivity)));

        return this;

    }

    public TaskDBGetter sortByLastActivity() {

        sortFields.put("lastActivity", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByLastActivity(Sort sort) {

        sortFields.put("lastActivity", sort);

        return this;

    }

    public TaskDBGetter deletedEqualTo(boolean deleted) {

        commands.add(new EqualToCommand("deleted", new BooleanExecutor(deleted)));

        return this;

    }

    public TaskDBGetter deletedNotEqualTo(boolean deleted) {

        commands.add(new NotEqualToCommand("deleted", new BooleanExecutor(deleted)));

        return this;

    }

    public TaskDBGetter deletedIn(Boolean[] deletedArray) {

        commands.add(new InCommand("deleted", new BooleanExecutor(deletedArray)));

        return this;

    }

    public TaskDBGetter deletedNotIn(Boolean[] deletedArray) {

        commands.add(new NotInCommand("deleted", new BooleanExecutor(deletedArray)));

        return this;

    }

    public TaskDBGetter sortByDeleted() {

        sortFields.put("deleted", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByDeleted(Sort sort) {

        sortFields.put("deleted", sort);

        return this;

    }

    public TaskDBGetter archivedEqualTo(boolean archived) {

        commands.add(new EqualToCommand("archived", new BooleanExecutor(archived)));

        return this;

    }

    public TaskDBGetter archivedNotEqualTo(boolean archived) {

        commands.add(new NotEqualToCommand("archived", new BooleanExecutor(archived)));

        return this;

    }

    public TaskDBGetter archivedIn(Boolean[] archivedArray) {

        commands.add(new InCommand("archived", new BooleanExecutor(archivedArray)));

        return this;

    }

    public TaskDBGetter archivedNotIn(Boolean[] archivedArray) {

        commands.add(new NotInCommand("archived", new BooleanExecutor(archivedArray)));

        return this;

    }

    public TaskDBGetter sortByArchived() {

        sortFields.put("archived", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByArchived(Sort sort) {

        sortFields.put("archived", sort);

        return this;

    }

    public TaskDBGetter isMyTaskDoneEqualTo(boolean isMyTaskDone) {

        commands.add(new EqualToCommand("isMyTaskDone", new BooleanExecutor(isMyTaskDone)));

        return this;

    }

    public TaskDBGetter isMyTaskDoneNotEqualTo(boolean isMyTaskDone) {

        commands.add(new NotEqualToCommand("isMyTaskDone", new BooleanExecutor(isMyTaskDone)));

        return this;

    }

    public TaskDBGetter isMyTaskDoneIn(Boolean[] isMyTaskDoneArray) {

        commands.add(new InCommand("isMyTaskDone", new BooleanExecutor(isMyTaskDoneArray)));

        return this;

    }

    public TaskDBGetter isMyTaskDoneNotIn(Boolean[] isMyTaskDoneArray) {

        commands.add(new NotInCommand("isMyTaskDone", new BooleanExecutor(isMyTaskDoneArray)));

        return this;

    }

    public TaskDBGetter sortByIsMyTaskDone() {

        sortFields.put("isMyTaskDone", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByIsMyTaskDone(Sort sort) {

        sortFields.put("isMyTaskDone", sort);

        return this;

    }

    /**
     * sortValue is the only int field; IntegerExecutor wraps the int or the Integer[] the same way
     * the long fields use LongExecutor.
     */
    public TaskDBGetter sortValueEqualTo(int sortValue) {

        commands.add(new EqualToCommand("sortValue", new IntegerExecutor(sortValue)));

        return this;

    }

    public TaskDBGetter sortValueNotEqualTo(int sortValue) {

        commands.add(new NotEqualToCommand("sortValue", new IntegerExecutor(sortValue)));

        return this;

    }

    public TaskDBGetter sortValueIn(Integer[] sortValueArray) {

        commands.add(new InCommand("sortValue", new IntegerExecutor(sortValueArray)));

        return this;

    }

    public TaskDBGetter sortValueNotIn(Integer[] sortValueArray) {

        commands.add(new NotInCommand("sortValue", new IntegerExecutor(sortValueArray)));

        return this;

    }

    public TaskDBGetter sortValueLessThan(int sortValue) {

        commands.add(new LessThanCommand("sortValue", new IntegerExecutor(sortValue)));

        return this;

    }

    public TaskDBGetter sortValueGreaterThan(int sortValue) {

        commands.add(new GreaterThanCommand("sortValue", new IntegerExecutor(sortValue)));

        return this;

    }

    public TaskDBGetter sortBySortValue() {

        sortFields.put("sortValue", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortBySortValue(Sort sort) {

        sortFields.put("sortValue", sort);

        return this;

    }

    public TaskDBGetter isSearchEqualTo(boolean isSearch) {

        commands.add(new EqualToCommand("isSearch", new BooleanExecutor(isSearch)));

        return this;

    }

    public TaskDBGetter isSearchNotEqualTo(boolean isSearch) {

        commands.add(new NotEqualToCommand("isSearch", new BooleanExecutor(isSearch)));

        return this;

    }

    public TaskDBGetter isSearchIn(Boolean[] isSearchArray) {

        commands.add(new InCommand("isSearch", new BooleanExecutor(isSearchArray)));

        return this;

    }

    public TaskDBGetter isSearchNotIn(Boolean[] isSearchArray) {

        commands.add(new NotInCommand("isSearch", new BooleanExecutor(isSearchArray)));

        return this;

    }

    public TaskDBGetter sortByIsSearch() {

        sortFields.put("isSearch", Sort.ASCENDING);

        return this;

    }

    public TaskDBGetter sortByIsSearch(Sort sort) {

        sortFields.put("isSearch", sort);

        return this;

    }

    /**
     * The setter gets the same command list, so an edit targets the records this getter would
     * match; sort fields do not affect it.
     */
    public TaskDBSetter edit() {

        return TaskDBSetter.with(commands);

    }

    /**
     * A new query is built on each call, bound to the given Realm and its thread. With no commands
     * it matches every TaskDB record.
     */
    private RealmQuery<TaskDB> applyCommandsToRealmQuery(Realm realm) {

        RealmQuery<TaskDB> query = realm.where(TaskDB.class);

        for (Command command : commands) {

            command.execute(query);

        }

        return query;

    }

    /**
     * Takes one of two paths by thread. On the UI thread the delete runs as an async transaction
     * and the method returns before it finishes; on any other thread it runs synchronously through
     * RealmUtil.
     */
    public Observable<Boolean> delete() {

        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        // Choosing async on the UI thread keeps the delete work off that thread.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // A final copy is needed because temp is reassigned and the anonymous callbacks
                // below capture this Realm.
                final Realm instance = temp;
                // The Realm stays open after the method returns and is closed only in the success
                // or error callback, once the transaction has ended.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // AsyncSubject holds this true and delivers it only when onCompleted runs
                        // in onSuccess; if the transaction fails, subscribers receive only the
                        // error.
                        asyncSubject.onNext(true);

                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {

                        // Close before signalling so the Realm is released even if a subscriber
                        // throws while handling completion.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();

                    }

                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {

                        // Same close-before-signal order as onSuccess, here for a failed or
                        // rolled-back transaction.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);

                    }
                });
            } catch (Exception e) {
                // Reached when opening the Realm or queueing the transaction throws, before any
                // callback can run; temp may still be null if the open itself failed.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Here the subject gets both its value and completion from inside the transaction
            // body, so subscribers hear of success before RealmUtil.executeTransaction returns.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm temp) throws Exception {
                    get(applyCommandsToRealmQuery(temp)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }

        // AsyncSubject replays its final value to late subscribers, so subscribing after the
        // delete has finished still yields true.
        return asyncSubject;

    }

    /**
     * Opens its own Realm, counts, and closes the Realm in the finally block. The primitive count
     * needs nothing from the Realm after it is closed.
     */
    public Long count() {

        Realm temp = null;

        try {

            temp = RealmLogger.getRealmInstance();

            // Sort fields are ignored here; ordering has no effect on a count.
            return count(applyCommandsToRealmQuery(temp));

        } catch (Exception e) {

            // Any failure is passed on to the caller, so it cannot be mistaken for a query that
            // matched nothing.
            throw new RuntimeException(e);

        } finally {

            // Runs on success and on failure; temp is still null if getRealmInstance threw.
            RealmLogger.closeRealm(temp);

        }

    }

    /**
     * Counts matching records on the query without loading or copying them.
     */
    private Long count(RealmQuery<TaskDB> query) {

        return query.count();

    }

    /**
     * Returns detached copies, so the list stays usable after the Realm is closed in the finally
     * block. Any exception is caught and an empty list returned, unlike count(), which rethrows.
     */
    @Deprecated
    public List<TaskDB> get() {

        Realm temp = null;

        try {

            temp = RealmLogger.getRealmInstance();

            RealmResults<TaskDB> resultSet = get(applyCommandsToRealmQuery(temp));

            List<TaskDB> results = new ArrayList<>();

            // With no matches the copy step is skipped and the empty list is returned.
            if (resultSet.size() > 0) {

                // copyFromRealm makes standalone objects. Live RealmResults would become invalid
                // once temp is closed.
                results.addAll(temp.copyFromRealm(resultSet));

            }

            return results;

        } catch (Exception e) {

            return new ArrayList<>();

        } finally {

            // Closes the Realm only after copyFromRealm has finished, which is what makes
            // returning the copies possible.
            RealmLogger.closeRealm(temp);

        }

    }

    /**
     * Results stay live and bound to the caller's Realm, so the caller must keep it open and read
     * them only on its thread.
     */
    @Deprecated
    public RealmResults<TaskDB> get(Realm realm) {

        return get(applyCommandsToRealmQuery(realm));

    }

    /**
     * Shared by delete and both public get methods. keySet() and values() come from the same
     * unchanged HashMap, so the i-th direction belongs to the i-th name. For example, sortBy_id()
     * plus sortByCreatedAt(Sort.DESCENDING) gives two arrays of length 2 with matching pairs, in
     * hash order.
     */
    @Deprecated
    private RealmResults<TaskDB> get(RealmQuery<TaskDB> query) {

        if (sortFields.size() > 0) {

            return query.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()]));

        } else {

            // With no sort fields the results come back in whatever order Realm returns them.
            return query.findAll();

        }

    }

    /**
     * Every emission passes through RealmUtil.filterNotEmptyRealmResults; one it rejects never
     * reaches the subscriber. The caller owns the Realm and must keep it open while subscribed.
     */
    public Observable<RealmResults<TaskDB>> getAsync(Realm realm) {

        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());

    }

    /**
     * Realm async queries need a looper thread such as the UI thread. There the Observable emits
     * as results load and again as they change; on other threads the query runs now and is emitted
     * once, with no later updates.
     */
    private Observable<RealmResults<TaskDB>> getAsync(RealmQuery<TaskDB> query) {

        if (sortFields.size() > 0) {

            if (Utilities.isUiThread()) {

                // Async results first arrive unloaded, and RealmUtil.filterValidRealmResults
                // screens every emission before it reaches the subscriber. The sort arrays are
                // paired exactly as in the synchronous get.
                return query.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).<RealmResults<TaskDB>>asObservable().filter(RealmUtil.<RealmResults<TaskDB>>filterValidRealmResults());

            } else {

                // The query runs synchronously at this point, before anyone subscribes;
                // Observable.just then emits that one fixed result.
                return Observable.just(query.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])));

            }


        } else {

            if (Utilities.isUiThread()) {

                // Same async path as the sorted branch, with no ordering applied.
                return query.findAllAsync().<RealmResults<TaskDB>>asObservable().filter(RealmUtil.<RealmResults<TaskDB>>filterValidRealmResults());

            } else {

                // Synchronous and unsorted; the result is emitted once to each subscriber.
                return Observable.just(query.findAll());

            }

        }

    }

}
