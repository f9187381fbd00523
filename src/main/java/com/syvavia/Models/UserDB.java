/*
 * Persists one user profile as a Realm object and exposes it through the Contact interface. Plain
 * fields map one-to-one to stored columns keyed by _id. The two @Ignore fields are left out of the
 * Realm schema. Two members do more than store a value: setNotificationSettings parses the
 * settings JSON to refresh the cached notificationsAll column, and getName builds a display name
 * from the name parts, falling back to the email.
 */
package com.syvavia.Models;

import android.text.TextUtils;

import com.syvavia.contacts.model.Contact;
import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

@RealmGetterAndSetter
public class UserDB extends RealmObject implements Contact {
    /**
     * Primary key: Realm keeps at most one stored UserDB per _id, so an upsert with an existing
     * _id updates that row rather than adding a new one.
     */
    @PrimaryKey
    private String _id;
    private String email;
    private String firstname;
    private String lastname;
    private String position;
    private String status;
    private String about;
    private String goal;
    private String extraData;
    private String avatar;
    private String coverPhoto;
    private String mood_sticker;
    private long lastActivity;
    private boolean isVerified;
    private boolean isNetworkAdmin;
    private boolean isOnline;
    private int level;
    private long suspensionTime;
    private long pinLockSuspensionTime;
    private String reachabilityStatus;
    private boolean reachabilityPermissionChat;
    private boolean reachabilityPermissionTeam;
    /**
     * Raw JSON text whose "all" entry is mirrored into notificationsAll by its setter. Writing it
     * any other way leaves the two fields out of step.
     */
    private String notificationSettings;
    /**
     * Realm relation to TagDB rows. On a managed object the list reflects the stored links.
     */
    private RealmList<TagDB> tags;
    /**
     * Cached value of the "all" key of notificationSettings, kept as its own column. It is 0 when
     * the key is absent, because optInt defaults to 0.
     */
    private int notificationsAll;

    @Ignore
    private String name;
    @Ignore
    private String title;

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getMood_sticker() {
        return mood_sticker;
    }

    public void setMood_sticker(String mood_sticker) {
        this.mood_sticker = mood_sticker;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        this.isVerified = verified;
    }

    public boolean isNetworkAdmin() {
        return isNetworkAdmin;
    }

    public void setNetworkAdmin(boolean networkAdmin) {
        isNetworkAdmin = networkAdmin;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getSuspensionTime() {
        return suspensionTime;
    }

    public void setSuspensionTime(long suspensionTime) {
        this.suspensionTime = suspensionTime;
    }

    public long getPinLockSuspensionTime() {
        return pinLockSuspensionTime;
    }

    public void setPinLockSuspensionTime(long pinLockSuspensionTime) {
        this.pinLockSuspensionTime = pinLockSuspensionTime;
    }


    public String getReachabilityStatus() {
        return reachabilityStatus;
    }

    public void setReachabilityStatus(String reachabilityStatus) {
        this.reachabilityStatus = reachabilityStatus;
    }

    public boolean isReachabilityPermissionChat() {
        return reachabilityPermissionChat;
    }

    public void setReachabilityPermissionChat(boolean reachabilityPermissionChat) {
        this.reachabilityPermissionChat = reachabilityPermissionChat;
    }

    public boolean isReachabilityPermissionTeam() {
        return reachabilityPermissionTeam;
    }

    public void setReachabilityPermissionTeam(boolean reachabilityPermissionTeam) {
        this.reachabilityPermissionTeam = reachabilityPermissionTeam;
    }

    public String getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(String notificationSettings) {
        this.notificationSettings = notificationSettings;

        // Keep the cached "all" flag in sync with the settings JSON
        try {
            // optInt returns 0 when "all" is missing or not numeric. For example, {"all":1} stores
            // 1 and {} stores 0.
            setNotificationsAll(new JSONObject(notificationSettings).optInt("all"));
        } catch (JSONException exception) {
            // On malformed JSON the raw text above is already stored, but notificationsAll keeps
            // its previous value, so the two can disagree.
            exception.printStackTrace();
        }
    }

    public int getNotificationsAll() {
        return notificationsAll;
    }

    public void setNotificationsAll(int notificationsAll) {
        this.notificationsAll = notificationsAll;
    }

    @Override
    public String getName() {
        // Joins first and last name with one space and then trims, so a missing part leaves no
        // stray space. For example, firstname "Ann" with lastname null gives "Ann". The value is
        // rebuilt on every call rather than read from the ignored name field.
        String name = String.format("%s %s", getFirstname() == null ? "" : getFirstname(),
                getLastname() == null ? "" : getLastname()).trim();
        // When both parts are null or blank the joined string is empty, and the email is returned
        // instead. That email may itself be null.
        if (TextUtils.isEmpty(name)) {
            name = getEmail();
        }
        return name;
    }

    public RealmList<TagDB> getTags() {
        return tags;
    }

    public void setTags(RealmList<TagDB> tags) {
        this.tags = tags;
    }
}
