/*
 * Wraps a stored UserDB with helpers for names, presence text, self and contact checks, and server
 * calls. The static createOrUpdate upserts a user from server JSON and refreshes the notification
 * update timestamp. The presence helpers open and close their own Realm instance and read the
 * record before closing it. Instance methods read the wrapped db and look up the logged-in account
 * through AccountDBGetter.
 */
package com.syvavia.Models;

import android.content.Context;
import android.text.TextUtils;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.google.common.base.Objects;
import com.google.common.collect.Sets;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import timber.log.Timber;

public class User {
    public UserDB db;

    private Realm realm;

    public User(Realm realm, UserDB db) {
        this.db = db;
        this.realm = realm;
    }

    /**
     * Looks the user up by "_id", which is "" when the key is absent, and creates the record from
     * JSON only if none exists. update then overwrites the listed fields in both cases. Must run
     * inside a Realm write transaction.
     */
    public static User createOrUpdate(Realm realm, JSONObject jsonUser) {
        String userId = jsonUser.optString("_id");
        UserDB userDB = realm.where(UserDB.class).equalTo("_id", userId).findFirst();
        if (userDB == null) {
            userDB = realm.createOrUpdateObjectFromJson(UserDB.class, jsonUser);
        }
        update(userDB, jsonUser);
        NotificationsUtils.lastUpdate().set(System.currentTimeMillis());
        return new User(realm, userDB);
    }

    private static void update(UserDB userDB, JSONObject jsonObject) {
        // Each opt call substitutes a default for a missing key: "" for strings, 0 for numbers,
        // false for booleans. A partial JSON therefore clears fields it omits.
        userDB.setAbout(jsonObject.optString("about"));
        userDB.setAvatar(jsonObject.optString("avatar"));
        userDB.setCoverPhoto(jsonObject.optString("coverPhoto"));
        userDB.setEmail(jsonObject.optString("email"));
        userDB.setFirstname(jsonObject.optString("firstname"));
        userDB.setLastname(jsonObject.optString("lastname"));
        userDB.setLastActivity(jsonObject.optLong("lastActivity"));
        userDB.setGoal(jsonObject.optString("goal"));
        userDB.setPosition(jsonObject.optString("position"));
        userDB.setStatus(jsonObject.optString("status"));
        userDB.setMood_sticker(jsonObject.optString("mood_sticker"));
        userDB.setNetworkAdmin(jsonObject.optBoolean("network_admin"));
        userDB.setVerified(jsonObject.optBoolean("isVerified"));
        userDB.setOnline(jsonObject.optBoolean("isOnline"));
        userDB.setLevel(jsonObject.optInt("level"));
        userDB.setSuspensionTime(jsonObject.optLong("suspensionTime"));
        userDB.setReachabilityStatus(jsonObject.optString("reachabilityStatus"));
        // Both reachability permissions default to true when absent, unlike the other booleans.
        userDB.setReachabilityPermissionChat(jsonObject.optBoolean("reachabilityPermissionChat", true));
        userDB.setReachabilityPermissionTeam(jsonObject.optBoolean("reachabilityPermissionTeam", true));
        // isNull is true for a missing key as well as for JSON null, so in both cases the
        // previously stored settings are kept.
        if (!jsonObject.isNull("notificationSettings")){
            userDB.setNotificationSettings(jsonObject.optJSONObject("notificationSettings").toString());
        }
    }


    /**
     * Skips the explicit field copy and the timestamp update, so only what the JSON mapping itself
     * writes is stored.
     */
    public static User createOrUpdateForVoip(Realm realm, JSONObject jsonUser) {
        UserDB userDB = realm.createOrUpdateObjectFromJson(UserDB.class, jsonUser);
        return new User(realm, userDB);
    }

    /**
     * Copies only five profile fields: avatar, email, first name, last name and position.
     */
    private static void updateForVoip(UserDB userDB, JSONObject jsonObject) {
        userDB.setAvatar(jsonObject.optString("avatar"));
        userDB.setEmail(jsonObject.optString("email"));
        userDB.setFirstname(jsonObject.optString("firstname"));
        userDB.setLastname(jsonObject.optString("lastname"));
        userDB.setPosition(jsonObject.optString("position"));
    }

    /**
     * isOnline and lastActivity are copied into locals before the Realm closes, because a managed
     * object cannot be read after its Realm is closed. Online users get the online text. Otherwise
     * a lastActivity of 0, also used when the user is missing, yields "", and any positive value
     * yields the last-seen text.
     */
    public static String getLastSeen(String userId) {
        Realm realm = RealmLogger.getRealmInstance();
        UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get();
        boolean isOnline = userDB != null && userDB.isOnline();
        long lastActivity = userDB != null ? userDB.getLastActivity() : 0;

        RealmLogger.closeRealm(realm);

        Context context = Eko.get();
        String onlineText = context.getString(R.string.general_is_online);
        String timeAgo = context.getString(R.string.general_last_seen, DateFormatter.getFormattedLastSeen(context, lastActivity));

        return isOnline ? onlineText : (lastActivity > 0) ? timeAgo : "";
    }

    /**
     * Same logic as getLastSeen, but the offline text comes from the leaderboard last-activity
     * resource.
     */
    public static String getLastActivity(String userId) {
        Realm realm = RealmLogger.getRealmInstance();
        UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get();
        boolean isOnline = userDB != null && userDB.isOnline();
        long lastActivity = userDB != null ? userDB.getLastActivity() : 0;

        RealmLogger.closeRealm(realm);

        Context context = Eko.get();
        String onlineText = context.getString(R.string.general_is_online);
        String timeAgo = context.getString(R.string.unlock_leaderboard_row_last_activity, DateFormatter.getFormattedLastSeen(context, lastActivity));

        return isOnline ? onlineText : (lastActivity > 0) ? timeAgo : "";
    }

    /**
     * A missing db is logged and returns the literal "null". A full name needs both parts, so
     * first "Ann" with an empty last name falls through to shortName and yields "Ann".
     */
    public String fullName() {
        if (db == null) {
            Exception e = new Exception("fullName is null");
            Timber.e(e, "fullName is null");

            return "null";
        }

        if (!TextUtils.isEmpty(db.getFirstname()) && !TextUtils.isEmpty(db.getLastname())) {
            return db.getFirstname() + " " + db.getLastname();
        }

        return shortName();
    }

    public String shortName() {
        if (db == null) {
            Exception e = new Exception("shortName is null");
            Timber.e(e, "shortName is null");

            return "null";
        }

        // Fallback order is first name, then last name, then email. The email may itself be empty.
        if (!TextUtils.isEmpty(db.getFirstname())) {
            return db.getFirstname();
        }
        if (!TextUtils.isEmpty(db.getLastname())) {
            return db.getLastname();
        }
        return db.getEmail();
    }

    public boolean isSelf() {
        UserDB loggedInUser = AccountDBGetter.with().first().get().getUser();
        // Objects.equal handles null ids on either side, and any null record makes the result
        // false.
        return loggedInUser != null && db != null && Objects.equal(loggedInUser.get_id(), db.get_id());
    }

    public boolean isContact() {
        RealmList<UserDB> contacts = AccountDBGetter.with().first().get().getContacts();
        // Linear scan comparing ids against every contact of the first account.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).get_id().equals(db.get_id())) {
                return true;
            }
        }
        return false;
    }

    public void getCommendationStatus(final CallbackWithString callback) {
        // Success and error both reach the same callback as a string, with errors prefixed, so
        // callers can only tell them apart by that prefix. A null callback silently drops the
        // result.
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getStatusForUser", db.get_id(), new JSONStream.StandardRpcCallback() {

            @Override
            public void result(Object result) {

                if (callback != null)
                    callback.run(String.valueOf(result));
            }

            @Override
            public void error(String errorMessage) {

                if (callback != null)
                    callback.run("Cannot get commendation status: " + errorMessage);
            }

        });
    }

    public void getPersonalPhotos(final CallbackWithString callback) {
        // Same callback pattern as getCommendationStatus, using the "user.getImages" call with
        // this user's id.
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.getImages", db.get_id(), new JSONStream.StandardRpcCallback() {

            @Override
            public void result(Object result) {

                if (callback != null)
                    callback.run(String.valueOf(result));
            }

            @Override
            public void error(String errorMessage) {

                if (callback != null)
                    callback.run("Cannot get user photos: " + errorMessage);
            }

        });
    }

    public abstract static class CallbackWithString {

        public abstract void run(String result);

    }

    /**
     * Duplicate ids collapse into one entry, and the HashSet does not keep list order.
     */
    public static Set<String> filterUniqueId(final List<UserDB> users) {
        Set<String> uids = Sets.newHashSet();
        for (UserDB user : users) {
            uids.add(user.get_id());
        }
        return uids;
    }

    /**
     * Returns the first user, in list order, who is not the logged-in account. It returns null
     * when the list is empty or holds only that account. isSelf queries the account again on each
     * iteration.
     */
    public static UserDB getFirstNotSelf(Realm realm, List<UserDB> users) {
        for (final UserDB user : users) {
            User dbUser = new User(realm, user);
            if (!dbUser.isSelf()) {
                return user;
            }
        }
        return null;
    }
}
