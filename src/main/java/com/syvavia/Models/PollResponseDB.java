/*
 * Realm record linking a user id, a poll and the chosen option, all by their string ids.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class PollResponseDB extends RealmObject {

    /**
     * Indexed for faster queries but not a primary key, so several rows may share one _id; nothing
     * in this class keeps a user to one response per poll.
     */
    @Index
    private String _id;
    private String uid;
    private String pollId;
    private String pollOptionId;

    public PollResponseDB() {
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

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getPollOptionId() {
        return pollOptionId;
    }

    public void setPollOptionId(String pollOptionId) {
        this.pollOptionId = pollOptionId;
    }
}
