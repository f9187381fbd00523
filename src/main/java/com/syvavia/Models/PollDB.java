/*
 * Realm record for one poll: its id, creator uid, creation time, type, expiry flag and an ordered
 * list of linked options, each field behind a plain accessor pair.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PollDB extends RealmObject {
    /**
     * Poll.findById and Poll.createOrUpdate look rows up by this key.
     */
    @PrimaryKey
    private String _id;
    private String uid;
    private long createdAt;
    private String type;
    private boolean isExpired;

    /**
     * Poll.update replaces this whole list on each refresh instead of merging entries.
     */
    private RealmList<PollOptionDB> options;

    public PollDB() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<PollOptionDB> getOptions() {
        return options;
    }

    public void setOptions(RealmList<PollOptionDB> options) {
        this.options = options;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
