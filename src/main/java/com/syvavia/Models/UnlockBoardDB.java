/*
 * Realm schema for a cached leaderboard, keyed by _id, holding a group id, a type string and an
 * ordered list of leaderboard users. It is written by UnlockBoard.create and UnlockBoard.update.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
public class UnlockBoardDB extends RealmObject {

    @PrimaryKey
    private String _id;
    private String gid;
    private RealmList<LeaderboardUserDB> leaderboardUsers;
    /**
     * Holds the key string of an UnlockBoardType ("global" or "group") as written by
     * UnlockBoard.create. Lookups compare against these exact strings.
     */
    private String type;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public RealmList<LeaderboardUserDB> getLeaderboardUsers() {
        return leaderboardUsers;
    }

    public void setLeaderboardUsers(RealmList<LeaderboardUserDB> leaderboardUsers) {
        this.leaderboardUsers = leaderboardUsers;
    }

    /**
     * Creates the list on first use, so adding to a board whose list was never set does not throw.
     */
    public void addUser(LeaderboardUserDB user) {
        if (leaderboardUsers == null) {
            leaderboardUsers = new RealmList<LeaderboardUserDB>();
        }
        leaderboardUsers.add(user);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
