/*
 * Mutable holder pairing a group record with a user record. The setters return this, so both can
 * be set in one chained expression.
 */
package com.syvavia.voip_.model;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;

public class VoipData {
    GroupDB groupDB;
    UserDB userDB;

    public GroupDB getGroupDB() {
        return groupDB;
    }

    public VoipData setGroupDB(GroupDB groupDB) {
        this.groupDB = groupDB;
        return this;
    }

    public UserDB getUserDB() {
        return userDB;
    }

    public VoipData setUserDB(UserDB userDB) {
        this.userDB = userDB;
        return this;
    }
}
