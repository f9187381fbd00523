/*
 * Stores one user's display details (id, first and last name, avatar) in Realm, tied to a task
 * through taskId. It holds only plain fields with getters and setters, and it does no checks of
 * its own.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmObject;
import io.realm.annotations.Index;

@RealmGetterAndSetter
public class TaskUserDB extends RealmObject {

    /**
     * Realm indexes uniqueId, so equality queries on it skip a full table scan. It is not a
     * primary key, so two rows may share a value.
     */
    @Index
    private String uniqueId;
    /**
     * This holds the id of the owning task, stored as a plain string and not as a Realm link.
     */
    private String taskId;
    private String _id;
    private String avatar;
    private String firstname;
    private String lastname;

    public TaskUserDB() {
        super();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
