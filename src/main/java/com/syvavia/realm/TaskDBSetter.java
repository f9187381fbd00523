/*
 * Writes the same field values to every TaskDB row selected by a list of query commands. Setters
 * collect values in a map. execute() builds a TaskDB query, lets each command shape it, and for
 * each match writes the map with that row's _id through createOrUpdateObjectFromJson, keeping a
 * detached copy. The list of copies is delivered through an AsyncSubject, from an async Realm
 * transaction on the UI thread or from RealmUtil.executeTransaction elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class TaskDBSetter {

    /**
     * Pending values keyed by JSON name; a repeated setter call keeps only the later value.
     * applyChanges also writes "_id" here, once per matched row.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    /**
     * Query commands held by reference from the getter that created this setter; they choose which
     * rows are updated.
     */
    private List<Command> commands;


    protected TaskDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Reached through TaskDBSingleGetter.edit(), which hands over its command list.
     */
    protected static TaskDBSetter with(List<Command> commands) {
        return new TaskDBSetter(commands);
    }


    /**
     * Each setter records one key and returns this for chaining. There is no _id setter, because
     * applyChanges supplies each row's _id.
     */
    public TaskDBSetter setNetworkId(String networkId) {
        this.data.put("networkId", networkId);
        return this;
    }

    public TaskDBSetter setOwnerId(String ownerId) {
        this.data.put("ownerId", ownerId);
        return this;
    }

    public TaskDBSetter setThreadId(String threadId) {
        this.data.put("threadId", threadId);
        return this;
    }

    public TaskDBSetter setGroupId(String groupId) {
        this.data.put("groupId", groupId);
        return this;
    }

    public TaskDBSetter setIsDone(boolean isDone) {
        this.data.put("isDone", isDone);
        return this;
    }

    public TaskDBSetter setTaskTitle(String taskTitle) {
        this.data.put("taskTitle", taskTitle);
        return this;
    }

    public TaskDBSetter setTaskDescription(String taskDescription) {
        this.data.put("taskDescription", taskDescription);
        return this;
    }

    public TaskDBSetter setCreatedAt(long createdAt) {
        this.data.put("createdAt", createdAt);
        return this;
    }

    public TaskDBSetter setUpdatedAt(long updatedAt) {
        this.data.put("updatedAt", updatedAt);
        return this;
    }

    public TaskDBSetter setDueDate(long dueDate) {
        this.data.put("dueDate", dueDate);
        return this;
    }

    public TaskDBSetter setLastActivity(long lastActivity) {
        this.data.put("lastActivity", lastActivity);
        return this;
    }

    public TaskDBSetter setDeleted(boolean deleted) {
        this.data.put("deleted", deleted);
        return this;
    }

    public TaskDBSetter setArchived(boolean archived) {
        this.data.put("archived", archived);
        return this;
    }

    public TaskDBSetter setIsMyTaskDone(boolean isMyTaskDone) {
        this.data.put("isMyTaskDone", isMyTaskDone);
        return this;
    }

    public TaskDBSetter setSortValue(int sortValue) {
        this.data.put("sortValue", sortValue);
        return this;
    }

    public TaskDBSetter setIsSearch(boolean isSearch) {
        this.data.put("isSearch", isSearch);
        return this;
    }

    /**
     * Emits one list of updated copies and then completes, or emits only an error; an empty list
     * means no row matched.
     */
    public Observable<List<TaskDB>> execute() {
        final AsyncSubject<List<TaskDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // The body runs on a background thread with its own Realm, so the realm opened
                // here can be closed in finally. The list reaches subscribers only when the
                // success callback completes the subject; a failed transaction delivers only the
                // error.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(TaskDBSetter.this.applyChanges(realm));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Failures while opening the realm or scheduling the transaction are reported
                // through the subject.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(realm);
            }
            return asyncSubject;
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // On this path the subject is emitted to and completed from within the
                    // transaction body, not from a success callback.
                    asyncSubject.onNext(TaskDBSetter.this.applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Must run inside a write transaction. Example: with data {isDone: true, sortValue: 3} and
     * matches with ids "a" and "b", the JSON written is {isDone: true, sortValue: 3, _id: "a"},
     * then the same with _id "b". The returned list holds two copies.
     */
    private List<TaskDB> applyChanges(Realm realm) {
        final RealmQuery<TaskDB> realmQuery = realm.where(TaskDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        List<TaskDB> taskDBs = new ArrayList<>();
        RealmResults<TaskDB> temp = realmQuery.findAll();
        for (TaskDB taskDB : temp) {
            data.put("_id", taskDB.get_id());
            // copyFromRealm detaches the result, so the returned list stays readable after the
            // transaction's Realm is closed.
            TaskDB copy = realm.copyFromRealm(realm.createOrUpdateObjectFromJson(TaskDB.class, new JSONObject(data)));
            taskDBs.add(copy);
        }
        return taskDBs;
    }
}
