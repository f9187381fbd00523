/*
 * Writes the same set of column values to every UserDB row selected by a list of Command query
 * steps. Setters fill a column-to-value map; execute opens a transaction, calls applyChanges and
 * emits the updated rows as a list through an AsyncSubject. applyChanges builds the query from the
 * commands, finds all matches and, for each one, writes the map as JSON with that row's _id added,
 * so createOrUpdateObjectFromJson updates the existing row. The transaction runs through
 * executeTransactionAsync on the UI thread and through RealmUtil.executeTransaction elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UserDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class UserDBSetter {

    /**
     * Values to write; there is no _id setter because applyChanges fills _id for each matched row.
     * The map persists across calls, so running execute again reuses values set earlier.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    /**
     * Query steps supplied by a getter's edit(); they decide which rows are updated.
     */
    private List<Command> commands;

    protected UserDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Protected, so only this package and subclasses can create a setter, always with a command
     * list attached.
     */
    protected static UserDBSetter with(List<Command> commands) {
        return new UserDBSetter(commands);
    }

    public UserDBSetter setEmail(String email) {
        data.put("email", email);
        return this;
    }

    public UserDBSetter setFirstname(String firstname) {
        data.put("firstname", firstname);
        return this;
    }

    public UserDBSetter setLastname(String lastname) {
        data.put("lastname", lastname);
        return this;
    }

    public UserDBSetter setPosition(String position) {
        data.put("position", position);
        return this;
    }

    public UserDBSetter setStatus(String status) {
        data.put("status", status);
        return this;
    }

    public UserDBSetter setAvatar(String avatar) {
        data.put("avatar", avatar);
        return this;
    }

    public UserDBSetter setCoverPhoto(String coverPhoto) {
        data.put("coverPhoto", coverPhoto);
        return this;
    }

    public UserDBSetter setGoal(String goal) {
        data.put("goal", goal);
        return this;
    }

    public UserDBSetter setAbout(String about) {
        data.put("about", about);
        return this;
    }

    public UserDBSetter setMood_sticker(String mood_sticker) {
        data.put("mood_sticker", mood_sticker);
        return this;
    }

    public UserDBSetter setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    public UserDBSetter setIsVerified(boolean isVerified) {
        data.put("isVerified", isVerified);
        return this;
    }

    public UserDBSetter setIsNetworkAdmin(boolean isNetworkAdmin) {
        data.put("isNetworkAdmin", isNetworkAdmin);
        return this;
    }

    public UserDBSetter setIsOnline(boolean isOnline) {
        data.put("isOnline", isOnline);
        return this;
    }

    public UserDBSetter setLevel(int level) {
        data.put("level", level);
        return this;
    }

    public UserDBSetter setExtraData(String extraData) {
        data.put("extraData", extraData);
        return this;
    }

    public UserDBSetter setSuspensionTime(long suspensionTime) {
        data.put("suspensionTime", suspensionTime);
        return this;
    }

    public UserDBSetter setPinLockSuspensionTime(long pinLockSuspensionTime) {
        data.put("pinLockSuspensionTime", pinLockSuspensionTime);
        return this;
    }

    public UserDBSetter setReachabilityStatus(String reachabilityStatus) {
        data.put("reachabilityStatus", reachabilityStatus);
        return this;
    }

    public UserDBSetter setReachabilityPermissionChat(boolean reachabilityPermissionChat) {
        data.put("reachabilityPermissionChat", reachabilityPermissionChat);
        return this;
    }

    public UserDBSetter setReachabilityPermissionTeam(boolean reachabilityPermissionTeam) {
        data.put("reachabilityPermissionTeam", reachabilityPermissionTeam);
        return this;
    }

    public UserDBSetter setNotificationSettings(String notificationSettings) {
        data.put("notificationSettings", notificationSettings);
        return this;
    }

    public UserDBSetter setNotificationsAll(int notificationsAll) {
        data.put("notificationsAll", notificationsAll);
        return this;
    }

    public UserDBSetter setName(String name) {
        data.put("name", name);
        return this;
    }

    public UserDBSetter setTitle(String title) {
        data.put("title", title);
        return this;
    }

    /**
     * @return List of UserDB modified.
     */
    public Observable<List<UserDB>> execute() {
        // Delivers a single list, emitted in the transaction body and released to subscribers on
        // completion.
        final AsyncSubject<List<UserDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // Declared outside the try so the finally block can pass it to closeRealm, even when
            // it is still null.
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // executeTransactionAsync returns immediately, so the finally block runs before
                // applyChanges does.
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // applyChanges runs on Realm's worker thread and builds its query
                                // on that thread's Realm, which is the one it is given here.
                                asyncSubject.onNext(applyChanges(realm));
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                asyncSubject.onCompleted();
                            }
                        },
                        new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                // The transaction is rolled back on failure and AsyncSubject sends
                                // only the error, so a list emitted earlier is not delivered.
                                asyncSubject.onError(error);
                            }
                        }
                );
            } catch (Exception e) {
                // Failures while starting the transaction surface as the observable's error.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            // Off the UI thread the changes are applied inline, and the subject emits and
            // completes inside the body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    private List<UserDB> applyChanges(Realm realm) {
        // A fresh query for each call, since a query belongs to the Realm it was built on.
        RealmQuery<UserDB> realmQuery = realm.where(UserDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        // Stays empty when no row matches; then nothing is written and an empty list is emitted.
        List<UserDB> returnList = new ArrayList<>();
        // For example, after setStatus("away") with matched ids "u1" and "u2", the first pass
        // writes {status: away, _id: u1} and the second writes {status: away, _id: u2}, giving a
        // list of two updated rows.
        for (UserDB userDB : realmQuery.findAll()) {
            // _id is overwritten on each pass so the JSON targets the current row; afterwards the
            // map holds the last matched row's id.
            data.put("_id", userDB.get_id());
            returnList.add(
                    realm.copyFromRealm(
                            realm.createOrUpdateObjectFromJson(UserDB.class, new JSONObject(data))
                    )
            );
        }
        return returnList;
    }
}
