/*
 * Builds and updates per-call state rows (CallUserDB), one for each user of a group plus the local
 * account user. create seeds the rows from JSON in a single transaction. The static setters then
 * flip camera, mic, speaker and active flags, finding a row by its agora uid and group id.
 * setStartTime and getMyAccount find a row instead by the composite id that getCallUserId builds
 * from uid and gid. All writes outside create go through RealmUtil with the RealmLogger
 * configuration, not through a caller's Realm.
 */
package com.syvavia.Models;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.voip.VoiPUserManager;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CallUser {

    public static CallUserDB findById(Realm realm, String id) {
        return realm.where(CallUserDB.class).equalTo("id", id).findFirst();
    }

    /**
     * The async query hands back an object at once; its fields are only readable after Realm
     * finishes loading it in the background.
     */
    public static CallUserDB findAsyncById(Realm realm, String id) {
        return realm.where(CallUserDB.class).equalTo("id", id).findFirstAsync();
    }

    public static RealmResults<CallUserDB> findAllByGid(Realm realm, String gid) {
        return realm.where(CallUserDB.class).equalTo("gid", gid).findAll();
    }

    @Nullable
    public static RealmResults<CallUserDB> create(Realm realm, String gid) {
        GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
        if (groupDB == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        AccountDB accountDB = AccountDBGetter.with().first().get();
        if (accountDB != null) {
            UserDB userDB = accountDB.getUser();
            array.put(getCallUserDBData(gid, userDB));
        }
        for (UserDB userDB : groupDB.getUsers()) {
            array.put(getCallUserDBData(gid, userDB));
        }
        // begin and commit are called directly, so the caller must not already be inside a
        // transaction on this Realm.
        realm.beginTransaction();
        realm.createOrUpdateAllFromJson(CallUserDB.class, array);
        realm.commitTransaction();
        return findAllByGid(realm, gid);
    }

    /**
     * Default state for a new participant: camera and speaker off, mic on, inactive, start time 0.
     * If a put fails, the error is logged and the partly filled object is still returned.
     */
    private static JSONObject getCallUserDBData(String gid, UserDB userDB) {
        JSONObject data = new JSONObject();
        try {
            data.put("id", getCallUserId(userDB.get_id(), gid));
            data.put("uid", userDB.get_id());
            data.put("gid", gid);
            data.put("agoraUid", VoiPUserManager.getAgoraUid(userDB.get_id()));
            data.put("isEnableCamera", false);
            data.put("isEnableSpeaker", false);
            data.put("isEnableMic", true);
            data.put("isActive", false);
            data.put("startTime", 0);
        } catch (JSONException e) {
            Timber.e(e, e.getMessage());
        }
        return data;
    }

    /**
     * Composite primary key, for example uid "u1" and gid "g9" give "u1-g9".
     */
    public static String getCallUserId(String uid, String gid) {
        return String.format("%s-%s", uid, gid);
    }

    /**
     * Sets the camera flag on the row matched by agora uid and group id, inside a transaction run
     * by RealmUtil.
     */
    public static void setEnableVideo(int agoraUid, String gid, boolean state) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                CallUserDB callUserDB = realm.where(CallUserDB.class)
                        .equalTo("agoraUid", agoraUid)
                        .equalTo("gid", gid)
                        .findFirst();
                callUserDB.setEnableCamera(state);
            }
        });
    }

    /**
     * Same lookup as setEnableVideo, but it sets the mic flag.
     */
    public static void setEnableMic(int agoraUid, String gid, boolean state) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                CallUserDB callUserDB = realm.where(CallUserDB.class)
                        .equalTo("agoraUid", agoraUid)
                        .equalTo("gid", gid)
                        .findFirst();
                callUserDB.setEnableMic(state);
            }
        });
    }

    /**
     * Same lookup as setEnableVideo, but it sets the speaker flag.
     */
    public static void setEnableSpeaker(int agoraUid, String gid, boolean state) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                CallUserDB callUserDB = realm.where(CallUserDB.class)
                        .equalTo("agoraUid", agoraUid)
                        .equalTo("gid", gid)
                        .findFirst();
                callUserDB.setEnableSpeaker(state);
            }
        });
    }

    /**
     * Marks a participant active or inactive; getNumberUserActive counts these flags.
     */
    public static void setActive(int agoraUid, String gid, boolean state) {
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                Timber.d("voip agoraUid %s, gid %s", agoraUid, gid);
                CallUserDB callUserDB = realm.where(CallUserDB.class)
                        .equalTo("agoraUid", agoraUid)
                        .equalTo("gid", gid)
                        .findFirst();
                callUserDB.setActive(state);
            }
        });
    }

    /**
     * Returns null when no account row exists; otherwise looks up the local user's row for this
     * group by composite id.
     */
    public static CallUserDB getMyAccount(Realm realm, String gid) {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        if (accountDB == null) {
            return null;
        }
        UserDB userDB = accountDB.getUser();
        String uid = userDB.get_id();
        return findById(realm, getCallUserId(uid, gid));
    }

    /**
     * Loads the UserDB by id and defers the decision to User.isSelf.
     */
    public static boolean isSelf(Realm realm, String uid) {
        UserDB userDB = UserDBGetter.with()._idEqualTo(uid).get();
        User user = new User(realm, userDB);
        return user.isSelf();
    }

    /**
     * Unlike the flag setters, this matches the row by uid and group id through the composite key.
     * It goes through RealmUtil's async transaction helper.
     */
    public static void setStartTime(String uid, String gid, long time) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                CallUserDB callUserDB = findById(realm, getCallUserId(uid, gid));
                callUserDB.setStartTime(time);
            }
        });
    }

    /**
     * Narrows the group's rows to those with isActive true and returns their count, so it is 0
     * when the group has no rows.
     */
    public static int getNumberUserActive(Realm realm, String gid) {
        RealmResults<CallUserDB> callUserDBs = findAllByGid(realm, gid);
        return callUserDBs.where().equalTo("isActive", true).findAll().size();
    }
}
