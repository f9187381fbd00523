/*
 * Builds a lookup from numeric ids to the users of one group, deriving each id from the last six
 * characters of the user's id read as hexadecimal.
 */
package com.syvavia.voip;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class VoiPUserManager {

    /**
     * A raw map keyed by boxed Integer ids. If two users' ids share their last six characters, the
     * later user in the group list replaces the earlier one.
     */
    Map userMap = new HashMap();
    public VoiPUserManager(GroupDB groupDB) {
        for (UserDB userDB : groupDB.getUsers()){
            Timber.d("voip VoiPUserManager %s , %s, %s", userDB.get_id(), getAgoraUid(userDB.get_id()), userDB.getFirstname());
            setVoiPUserModel(getAgoraUid(userDB.get_id()), userDB);
        }
    }

    private void setVoiPUserModel(int uid, UserDB userDB) {
        userMap.put(uid, userDB);
    }

    public UserDB getUserDBFromVoiPId(int uid) {
        if (userMap.containsKey(uid))
        {
            return (UserDB) userMap.get(uid);
        }
        return null;
    }

    /**
     * Returns 0 for a null id or one shorter than six characters. A suffix "0000ff" gives 255, and
     * "ffffff" gives 16777215, which fits in an int. A non-hex suffix makes parseLong throw
     * NumberFormatException.
     */
    public static int getAgoraUid(String userId)
    {
        int agoraUid = 0;

        if (userId != null && userId.length() >= 6)
        {
            Timber.d("Voip getAgoraUid %s", userId);
            String  hexSuffix = userId.substring(userId.length() - 6, userId.length());
            if (hexSuffix != null && hexSuffix.length() > 0)
            {
                Timber.d("Voip getAgoraUid %s : %s", userId, hexSuffix);
                agoraUid = (int) Long.parseLong (hexSuffix, 16);
            }
        }
        return agoraUid;
    }
}
