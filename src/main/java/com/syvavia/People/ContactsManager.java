/*
 * Keeps the account's contact list in the local Realm database in step with the server, and stores
 * two flags in shared preferences for an invite prompt. Add and remove change the local list
 * first, then send an RPC; on an RPC error the opposite local change is applied as a rollback.
 * Each local change runs in an asynchronous Realm transaction, and a local add also starts a full
 * reload from the server, which replaces the whole local list. A static volatile flag keeps a
 * second full reload from starting while one is waiting for its reply.
 */
package com.syvavia.People;

import android.content.Context;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.google.common.base.Objects;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactsManager {
    private static final String TAG = "PEOPLE_VIEW_CONTROLLER";

    private static final String NETWORK_HAS_NO_OTHER_USERS_KEY = "com.syvavia.eko.NETWORK_HAS_NO_OTHER_USERS_KEY";
    private static final String LAST_SHOWN_INVITE_DIALOG_TIME_KEY = "com.syvavia.eko.LAST_SHOWN_INVITE_DIALOG_TIME";

    /**
     * True from the moment user.getContacts is sent until its result or error callback runs.
     */
    private static volatile boolean queryingForFavorites = false;

    /**
     * Sixty seconds in milliseconds (60 × 1000 = 60000), compared with the time since the invite
     * dialog was last shown.
     */
    private static final int ANNOY_USER_WITH_DIALOG_PERIOD = 60 * 1000;

    public static void toggleContact(final String userId, final CallbackWithError callbackWithError) {
        // Opened for the User wrapper and closed at the end; the add and remove paths run their
        // own asynchronous transactions and do not use this instance.
        Realm realm = RealmLogger.getRealmInstance();

        // An unknown id does nothing, and no callback runs.
        UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get();
        if (userDB != null) {
            User user = new User(realm, userDB);
            if (user.isContact()) {
                removeContact(userId, callbackWithError);
            } else {
                addContact(userId, callbackWithError);
            }
        }

        RealmLogger.closeRealm(realm);
    }

    public static void addContact(final String userId, final CallbackWithError callbackWithError) {
        // The local insert happens before the server call, so the callback runs with true right
        // away and then runs again when the server answers.
        addContactLocal(userId, callbackWithError);

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.addContact", userId, new JSONStream.StandardRpcCallback() {

            @Override
            public void error(String reason) {
                // Rollback after the server rejects the add; this removal also runs the callback
                // with true before the false result below is delivered.
                removeContactLocal(userId, callbackWithError);

                if (callbackWithError != null) {
                    callbackWithError.run(false, reason);
                }
            }

            @Override
            public void result(Object result) {
                if (callbackWithError != null) {
                    callbackWithError.run(true, null);
                }
            }
        });
    }

    private static void addContactLocal(final String userId, CallbackWithError callbackWithError) {
        if (callbackWithError != null) {
            // Success is reported before the transaction below has even run.
            callbackWithError.run(true, null);
        }

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get(realm);
                if (userDB != null) {
                    User user = new User(realm, userDB);
                    AccountDB accountDB = AccountDBGetter.with().first().get(realm);
                    // The isContact check stops a user from being inserted twice, and new contacts
                    // go to the front of the list.
                    if (accountDB != null && !user.isContact()) {
                        accountDB.getContacts().add(0, userDB);
                    }
                }

                // Asks the server for the full list, which later replaces the local one; if a
                // reload is already running, this call does nothing.
                loadAllContactsFromServer();
            }
        });
    }

    public static void removeContact(final String userId, final CallbackWithError callbackWithError) {
        removeContactLocal(userId, callbackWithError);

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.removeContact", userId, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String reason) {
                // Rollback re-inserts the user at position 0, so the former position comes back
                // only through the full reload that addContactLocal also starts.
                addContactLocal(userId, callbackWithError);

                if (callbackWithError != null) {
                    callbackWithError.run(false, reason);
                }
            }

            @Override
            public void result(Object result) {
                if (callbackWithError != null) {
                    callbackWithError.run(true, null);
                }
            }
        });
    }

    private static void removeContactLocal(final String userId, final CallbackWithError callbackWithError) {
        if (callbackWithError != null) {
            callbackWithError.run(true, null);
        }

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {

                UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get(realm);

                AccountDB accountDB = AccountDBGetter.with().first().get(realm);
                if (userDB != null && accountDB != null) {
                    RealmList<UserDB> contacts = accountDB.getContacts();
                    for (int i = 0; i < contacts.size(); i++) {
                        UserDB contact = contacts.get(i);
                        // Objects.equal compares the ids by value and treats two nulls as equal.
                        if (Objects.equal(contact.get_id(), userId)) {
                            contacts.remove(i);
                        }
                    }
                }
            }
        });
    }

    public static void loadAllContactsFromServer() {
        // Don't execute if you already loading all contacts
        if (!queryingForFavorites) {
            // Set before the RPC is sent; both callbacks clear it.
            queryingForFavorites = true;

            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.getContacts", null, new JSONStream.StandardRpcCallback() {

                @Override
                public void result(final Object result) {

                    // Cleared before the local write starts, so another reload may begin while
                    // this transaction is still pending.
                    queryingForFavorites = false;

                    if (result instanceof JSONArray) {
                        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                            @Override
                            public void execute(Realm realm) throws Exception {
                                JSONArray results = ((JSONArray) result);
                                // Any returned contact means the network has other users; an empty
                                // array leaves the stored flag unchanged rather than setting it to
                                // true.
                                if (results.length() > 0) {
                                    setNetworkHasNoOtherUsers(false);
                                }

                                Timber.i("%s Processing %s contacts...", TAG, results.length());

                                List<UserDB> userDBs = new ArrayList<>();

                                for (int i = 0; i < results.length(); i++) {
                                    // Entries that are not JSON objects are skipped; each object
                                    // is created or updated as a stored user.
                                    JSONObject userJson = results.optJSONObject(i);
                                    if (userJson != null) {
                                        User user = User.createOrUpdate(realm, userJson);
                                        userDBs.add(user.db);
                                    }
                                }

                                RealmList<UserDB> contacts = AccountDBGetter.with().first().get(realm).getContacts();
                                // Clear followed by addAll replaces the whole list in the server's
                                // order and drops entries that exist only locally.
                                contacts.clear();
                                contacts.addAll(userDBs);
                            }
                        });
                    }
                }

                @Override
                public void error(String reason) {
                    queryingForFavorites = false;
                }
            });
        }
    }

    public static void setNetworkHasNoOtherUsers(boolean hasNoOtherUsers) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following get sees the new value.
        Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean(NETWORK_HAS_NO_OTHER_USERS_KEY, hasNoOtherUsers)
                .apply();
    }

    public static boolean getNetworkHasNoOtherUsers() {
        // Defaults to false when the key was never written.
        return Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE)
                .getBoolean(NETWORK_HAS_NO_OTHER_USERS_KEY, false);
    }

    public static void tickLastShownInviteDialogTime() {
        // Stores the current wall-clock time in milliseconds since the epoch.
        Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong(LAST_SHOWN_INVITE_DIALOG_TIME_KEY, new Date().getTime())
                .apply();
    }

    public static boolean shouldShowInviteDialog() {
        long time = Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE)
                .getLong(LAST_SHOWN_INVITE_DIALOG_TIME_KEY, 0);

        long now = new Date().getTime();
        // Example: shown at 1,000,000 ms and asked at 1,050,000 ms gives 50,000, not over 60,000,
        // so false; at 1,070,000 it is true. If the time was never ticked, the stored default of 0
        // makes it true.
        return (now - time > ANNOY_USER_WITH_DIALOG_PERIOD);
    }
}
