/*
 * Collects UserDB column values in a map and writes them as one JSON object through Realm's
 * createOrUpdateObjectFromJson, which updates the row whose primary key matches or inserts a new
 * one. Callers chain setters after with(), each returning this, and finish with
 * createOrUpdateObjectFromJson, which hands back an AsyncSubject carrying the stored object. On
 * the UI thread the write goes through executeTransactionAsync on a Realm from RealmLogger and the
 * emitted object is an unmanaged copy. On other threads RealmUtil.executeTransaction runs the
 * write with RealmLogger's configuration.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * <h1>Info:</h1><br>
 * <b>Description: </b><br>
 * Column <strong>"_id"</strong> is required.<br>
 *
 */
public class UserDBCreator {

    /**
     * Column name to value; only columns that were set are put into the JSON object, and setting
     * the same column twice keeps the last value.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected UserDBCreator() {}

    public static UserDBCreator with() {
        return new UserDBCreator();
    }

    /**
     * createOrUpdateObjectFromJson matches on this value to decide between updating an existing
     * row and inserting a new one.
     */
    public UserDBCreator set_id(String _id) {
        data.put("_id", _id);
        return this;
    }

    public UserDBCreator setEmail(String email) {
        data.put("email", email);
        return this;
    }

    public UserDBCreator setFirstname(String firstname) {
        data.put("firstname", firstname);
        return this;
    }

    public UserDBCreator setLastname(String lastname) {
        data.put("lastname", lastname);
        return this;
    }

    public UserDBCreator setPosition(String position) {
        data.put("position", position);
        return this;
    }

    public UserDBCreator setStatus(String status) {
        data.put("status", status);
        return this;
    }

    public UserDBCreator setAvatar(String avatar) {
        data.put("avatar", avatar);
        return this;
    }

    public UserDBCreator setCoverPhoto(String coverPhoto) {
        data.put("coverPhoto", coverPhoto);
        return this;
    }

    public UserDBCreator setGoal(String goal) {
        data.put("goal", goal);
        return this;
    }

    public UserDBCreator setAbout(String about) {
        data.put("about", about);
        return this;
    }

    public UserDBCreator setMood_sticker(String mood_sticker) {
        data.put("mood_sticker", mood_sticker);
        return this;
    }

    /**
     * Stored boxed as a Long and written by JSONObject as a number; the same holds for the other
     * long setters.
     */
    public UserDBCreator setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    /**
     * Stored boxed as a Boolean; since the parameter is primitive, this setter cannot put null
     * into the map.
     */
    public UserDBCreator setIsVerified(boolean isVerified) {
        data.put("isVerified", isVerified);
        return this;
    }

    public UserDBCreator setIsNetworkAdmin(boolean isNetworkAdmin) {
        data.put("isNetworkAdmin", isNetworkAdmin);
        return this;
    }

    public UserDBCreator setIsOnline(boolean isOnline) {
        data.put("isOnline", isOnline);
        return this;
    }

    /**
     * Stored boxed as an Integer and written as a JSON number.
     */
    public UserDBCreator setLevel(int level) {
        data.put("level", level);
        return this;
    }

    public UserDBCreator setExtraData(String extraData) {
        data.put("extraData", extraData);
        return this;
    }

    public UserDBCreator setSuspensionTime(long suspensionTime) {
        data.put("suspensionTime", suspensionTime);
        return this;
    }

    public UserDBCreator setPinLockSuspensionTime(long pinLockSuspensionTime) {
        data.put("pinLockSuspensionTime", pinLockSuspensionTime);
        return this;
    }

    public UserDBCreator setReachabilityStatus(String reachabilityStatus) {
        data.put("reachabilityStatus", reachabilityStatus);
        return this;
    }

    public UserDBCreator setReachabilityPermissionChat(boolean reachabilityPermissionChat) {
        data.put("reachabilityPermissionChat", reachabilityPermissionChat);
        return this;
    }

    public UserDBCreator setReachabilityPermissionTeam(boolean reachabilityPermissionTeam) {
        data.put("reachabilityPermissionTeam", reachabilityPermissionTeam);
        return this;
    }

    public UserDBCreator setNotificationSettings(String notificationSettings) {
        data.put("notificationSettings", notificationSettings);
        return this;
    }

    public UserDBCreator setNotificationsAll(int notificationsAll) {
        data.put("notificationsAll", notificationsAll);
        return this;
    }

    public UserDBCreator setName(String name) {
        data.put("name", name);
        return this;
    }

    public UserDBCreator setTitle(String title) {
        data.put("title", title);
        return this;
    }

    public Observable<UserDB> createOrUpdateObjectFromJson() {
        // AsyncSubject delivers only the last value and only on completion, so subscribers receive
        // the stored object together with completion, or only an error.
        final AsyncSubject<UserDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // Declared outside the try so the finally block can pass it to closeRealm; it stays
            // null if getRealmInstance throws.
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // executeTransactionAsync returns immediately, so the finally block below runs
                // before the transaction body or either callback.
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The map becomes JSON inside the transaction on the worker
                                // thread, and the result is copied out as an unmanaged object so
                                // it can reach subscribers on other threads.
                                asyncSubject.onNext(
                                        realm.copyFromRealm(
                                                realm.createOrUpdateObjectFromJson(UserDB.class, new JSONObject(data))
                                        )
                                );
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // Completion after the commit releases the value emitted in the
                                // transaction body to subscribers.
                                asyncSubject.onCompleted();
                            }
                        },
                        new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                // If the body throws, the transaction is rolled back and
                                // AsyncSubject sends only this error, so the value emitted earlier
                                // is never delivered.
                                asyncSubject.onError(error);
                            }
                        }
                );
            } catch (Exception e) {
                // Failures while starting the transaction, such as getting the instance, reach
                // subscribers as the observable's error.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            // Off the UI thread the object returned by createOrUpdateObjectFromJson is emitted as
            // it is, and the subject completes inside the body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(
                            realm.createOrUpdateObjectFromJson(UserDB.class, new JSONObject(data))
                    );
                    asyncSubject.onCompleted();
                }
            });
        }
        // On the UI thread this returns before the write finishes; subscribers get the object once
        // the subject completes.
        return asyncSubject;
    }
}
