/*
 * A Realm object that pairs a string key with a linked TaskUserDB. It has no primary key, so
 * several rows may share a key.
 */
package com.syvavia.Models;

import io.realm.RealmObject;

public class TaskKeyValue extends RealmObject {
    private String key;
    private TaskUserDB value;

    /**
     * Realm needs this public no-argument constructor to create instances, so keep it when adding
     * others.
     */
    public TaskKeyValue() {
    }

    public TaskKeyValue(String key, TaskUserDB value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TaskUserDB getValue() {
        return value;
    }

    public void setValue(TaskUserDB value) {
        this.value = value;
    }
}
