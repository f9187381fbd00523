/*
 * Creates or updates one TaskDB row from values collected by chained setters. Each setter stores
 * its value under a JSON key in a map. createOrUpdateObjectFromJson then turns that map into a
 * JSONObject and writes it inside a transaction. The row's _id is whatever set_id stored. The
 * result arrives through an AsyncSubject, from an async transaction on the UI thread and from
 * RealmUtil.executeTransaction elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.TaskDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class TaskDBCreator {

    /**
     * Fields to write, keyed by JSON name; a later call for the same key replaces the earlier
     * value, and keys never set are left out of the JSON.
     */
    private final HashMap<String, Object> data = new HashMap<>();


    protected TaskDBCreator() {
    }

    /**
     * Each call returns a new creator with an empty map.
     */
    public static TaskDBCreator with() {
        return new TaskDBCreator();
    }

    /**
     * Stored under "_id", the same key that the setter classes fill from each matched row before
     * calling createOrUpdateObjectFromJson.
     */
    public TaskDBCreator set_id(String _id) {
        this.data.put("_id", _id);
        return this;
    }

    public TaskDBCreator setNetworkId(String networkId) {
        this.data.put("networkId", networkId);
        return this;
    }

    public TaskDBCreator setOwnerId(String ownerId) {
        this.data.put("ownerId", ownerId);
        return this;
    }

    public TaskDBCreator setThreadId(String threadId) {
        this.data.put("threadId", threadId);
        return this;
    }

    public TaskDBCreator setGroupId(String groupId) {
        this.data.put("groupId", groupId);
        return this;
    }

    public TaskDBCreator setIsDone(boolean isDone) {
        this.data.put("isDone", isDone);
        return this;
    }

    public TaskDBCreator setTaskTitle(String taskTitle) {
        this.data.put("taskTitle", taskTitle);
        return this;
    }

    public TaskDBCreator setTaskDescription(String taskDescription) {
        this.data.put("taskDescription", taskDescription);
        return this;
    }

    /**
     * Long values are boxed and written as JSON numbers, with no conversion here.
     */
    public TaskDBCreator setCreatedAt(long createdAt) {
        this.data.put("createdAt", createdAt);
        return this;
    }

    public TaskDBCreator setUpdatedAt(long updatedAt) {
        this.data.put("updatedAt", updatedAt);
        return this;
    }

    public TaskDBCreator setDueDate(long dueDate) {
        this.data.put("dueDate", dueDate);
        return this;
    }

    public TaskDBCreator setLastActivity(long lastActivity) {
        this.data.put("lastActivity", lastActivity);
        return this;
    }

    public TaskDBCreator setDeleted(boolean deleted) {
        this.data.put("deleted", deleted);
        return this;
    }

    public TaskDBCreator setArchived(boolean archived) {
        this.data.put("archived", archived);
        return this;
    }

    public TaskDBCreator setIsMyTaskDone(boolean isMyTaskDone) {
        this.data.put("isMyTaskDone", isMyTaskDone);
        return this;
    }

    public TaskDBCreator setSortValue(int sortValue) {
        this.data.put("sortValue", sortValue);
        return this;
    }

    public TaskDBCreator setIsSearch(boolean isSearch) {
        this.data.put("isSearch", isSearch);
        return this;
    }

    /**
     * Emits one TaskDB and then completes, or emits only an error.
     */
    public Observable<TaskDB> createOrUpdateObjectFromJson() {
        final AsyncSubject<TaskDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // The async body gets its own Realm on a background thread, so the realm opened
                // here is closed as soon as the work is scheduled. The emitted object is copied
                // out so it outlives that background Realm. Subscribers see it only once onSuccess
                // completes the subject.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(TaskDB.class, new JSONObject(data))));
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
                // Failures while opening the realm or scheduling the transaction go to the subject
                // instead of being thrown.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(realm);
            }
            return asyncSubject;
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // Unlike the UI path, this emits the managed object without copyFromRealm, so
                    // it stays bound to the Realm that executeTransaction passes in.
                    asyncSubject.onNext(realm.createOrUpdateObjectFromJson(TaskDB.class, new JSONObject(data)));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }
}
