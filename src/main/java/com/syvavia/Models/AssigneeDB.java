/*
 * Realm record of one assignee on one task, holding both ids and whether that assignee is done;
 * the unique id is its primary key.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
/**
 * Database model of assignee.
 */
public class AssigneeDB extends RealmObject {

    // The primary key
    @PrimaryKey
    private String uniqueId;
    /**
     * Together with taskId, ties one person to one task; isDone is tracked per pair rather than
     * per task.
     */
    private String assigneeId; // _id of assignee
    
    private boolean isDone;
    private String taskId; // _id of task

    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows.
     */
    public AssigneeDB(){}

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
