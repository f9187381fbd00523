/*
 * Holds one leaderboard entry as a Realm model: a primary-key _id, a reference to a UserDB, and
 * integer rank and score, each reached through getters and setters that forward to the realmGet$
 * and realmSet$ methods.
 */
package com.syvavia.Models;

import io.realm.LeaderboardUserDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class LeaderboardUserDB extends RealmObject implements LeaderboardUserDBRealmProxyInterface {

    /**
     * Primary key: it is null until set, and it must be set and distinct before the entry is
     * stored.
     */
    @PrimaryKey
    private String _id;
    private UserDB user;
    private int rank;
    private int score;

    /**
     * Only the proxy context is injected and no defaults are set, so user starts null and rank and
     * score start at 0.
     */
    public LeaderboardUserDB() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        this.realmSet$_id(_id);
    }

    public UserDB getUser() {
        return realmGet$user();
    }

    public void setUser(UserDB user) {
        realmSet$user(user);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public int getScore() {
        return realmGet$score();
    }

    public void setScore(int score) {
        realmSet$score(score);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public UserDB realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$score(int score) {
        this.score = score;
    }

    @Override
    public void realmSet$user(UserDB user) {
        this.user = user;
    }
}
