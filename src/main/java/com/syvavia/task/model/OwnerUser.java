/*
 * Wraps an owner record that is either a UserDB or a TaskUserDB and reads its id, full name and
 * avatar from whichever type it holds.
 */
package com.syvavia.task.model;

import com.syvavia.Models.TaskUserDB;
import com.syvavia.Models.UserDB;

import io.realm.RealmObject;

public class OwnerUser {
    private RealmObject user;

    public OwnerUser(RealmObject owner) {
        this.user = owner;
    }

    /**
     * The getters below also accept a null user and return empty strings for it.
     */
    public boolean isNotNull() {
        return user != null;
    }

    public String getUid() {
        // Empty string for a null user or any other RealmObject type.
        String uid = "";
        if (user instanceof UserDB) {
            uid = ((UserDB) user).get_id();
        } else if (user instanceof TaskUserDB) {
            uid = ((TaskUserDB) user).get_id();
        }
        return uid;
    }

    public String getFullName() {
        String fullName = "";
        if (user instanceof UserDB) {
            // First and last name joined by one space, so first A and last B give A B.
            fullName = ((UserDB) user).getFirstname() + " " + ((UserDB) user).getLastname();
        } else if (user instanceof TaskUserDB) {
            fullName = ((TaskUserDB) user).getFirstname() + " " + ((TaskUserDB) user).getLastname();
        }
        return fullName;
    }

    public String getAvatar() {
        String avatar = "";
        if (user instanceof UserDB) {
            avatar = ((UserDB) user).getAvatar();
        } else if (user instanceof TaskUserDB) {
            avatar = ((TaskUserDB) user).getAvatar();
        }
        return avatar;
    }
}
