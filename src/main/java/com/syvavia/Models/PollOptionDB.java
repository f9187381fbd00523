/*
 * Realm-stored poll option: one row per option, holding its display text, a vote count and a voted
 * flag.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PollOptionDB extends RealmObject {

    /**
     * Primary key: Realm keeps at most one row per _id, which lets PollOption find options and
     * update them in place by this value.
     */
    @PrimaryKey
    private String _id;
    private String name;
    private int votes;
    private boolean isVoted;

    public PollOptionDB() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }
}
