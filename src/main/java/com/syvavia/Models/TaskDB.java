/*
 * A task stored in Realm and keyed by _id, holding its text, status flags, long timestamps, a sort
 * value and links to assignees, task users and readers. The readBy list from JSON goes through
 * Gson into an ignored field that Realm never stores. The persisted readByUser list is separate,
 * and nothing in this class copies between the two. Accessors read and write the fields directly
 * with no checks.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Collections;
import java.util.List;

@RealmGetterAndSetter
public class TaskDB extends RealmObject {
    /**
     * This is the Realm primary key, so _id must be unique among TaskDB rows.
     */
    @PrimaryKey
    private String _id;
    private String networkId;
    private String ownerId;
    private String threadId;
    private String groupId;
    private boolean isSearch;
    /**
     * isDone and isMyTaskDone are independent flags, and each setter changes only its own.
     */
    private boolean isDone;
    private boolean isMyTaskDone;
    private String taskTitle;
    private String taskDescription;
    /**
     * On an object built with new, these list fields stay null until a setter assigns them.
     */
    private RealmList<AssigneeDB> assigneeDBs;
    /**
     * Timestamps are stored as plain longs, and no conversion happens here.
     */
    private long createdAt;
    private long updatedAt;
    private long dueDate;
    private long lastActivity;
    private int sortValue;
    private RealmList<RealmString> readByUser;
    /**
     * Setting deleted or archived keeps the row in Realm, so queries must filter on these flags
     * themselves.
     */
    private boolean deleted;
    private boolean archived;
    private RealmList<TaskUserDB> taskUsers;

    /**
     * Ignore keeps Realm from storing this field, and SerializedName binds it to the JSON key
     * "readBy" for Gson.
     */
    @SerializedName("readBy") @Ignore
    private List<String> apiReadByWtf;

    /**
     * Gson calls this no-argument constructor, so when JSON lacks readBy the field stays an
     * immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public TaskDB() {
        this.apiReadByWtf = Collections.emptyList();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public RealmList<AssigneeDB> getAssigneeDBs() {
        return assigneeDBs;
    }

    public void setAssigneeDBs(RealmList<AssigneeDB> assigneeDBs) {
        this.assigneeDBs = assigneeDBs;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public RealmList<TaskUserDB> getTaskUsers() {
        return taskUsers;
    }

    public void setTaskUsers(RealmList<TaskUserDB> taskUsers) {
        this.taskUsers = taskUsers;
    }

    /**
     * This field is not stored, so objects read back from Realm hold only the empty list set in
     * the constructor.
     */
    public List<String> getApiReadByWtf() {
        return apiReadByWtf;
    }

    public RealmList<RealmString> getReadByUser() {
        return readByUser;
    }

    public void setReadByUser(RealmList<RealmString> readByUser) {
        this.readByUser = readByUser;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int value) {
        sortValue = value;
    }

    public boolean isMyTaskDone() {
        return isMyTaskDone;
    }

    public void setMyTaskDone(boolean myTaskDone) {
        isMyTaskDone = myTaskDone;
    }
}
