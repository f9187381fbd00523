/*
 * Handles the signed-in account. It sends authentication and profile RPCs over AppManager's shared
 * JSONStream and reports the outcome through callbacks, and it writes user, network, commendation
 * and read-state data into Realm. initialize must run first: it sets the instance that getInstance
 * returns and makes sure an AccountDB row exists for the later writes to fill. A successful login
 * stores the user agreement in shared preferences and reconnects the stream on the main thread.
 * Logout clears app data, colors and pending registration keys before telling the server.
 */
package com.syvavia.App;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.syvavia.EventBus.NetworkDataChangedEventBus;
import com.syvavia.Models.Account;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.AppNavigationItemDB;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.CommendationDB;
import com.syvavia.Models.CommendationTypeDB;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.Network;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DefaultPlaceholder;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.suspension.SuspendedUser;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AccountManager {

    /**
     * Set only by initialize, so getInstance returns null until initialize has run.
     */
    private static AccountManager _instance;

    /**
     * These names are sent as the RPC method string. The params arrays built below are positional,
     * so their order must match what each method expects.
     */
    private static final String RPC_LOGIN = "authenticate.login";
    private static final String RPC_REGISTER = "authenticate.register";
    private static final String RPC_VERIFY_CODE = "authenticate.verify";
    private static final String RPC_RESEND_CODE = "authenticate.resendCode";
    private static final String RPC_SEND_PASSWORD_RESET = "authenticate.resetPassword";

    private static final String RPC_UPDATE = "user.update";
    private static final String RPC_UPDATE_PASSWORD = "user.updatePassword";
    private static final String RPC_ADD_IMAGE = "user.addImage";
    private static final String RPC_REMOVE_IMAGE = "user.removeImage";

    /**
     * Create account realm model if it does not exist.
     */
    public static void initialize() {
        // Repeated calls keep the first instance, but each call still checks that the AccountDB
        // row exists.
        if (_instance == null) _instance = new AccountManager();
        final AccountDB accountDB = AccountDBGetter.with().first().get();
        // An empty AccountDB is created when none exists, so later first-account lookups find a
        // row for the user and network to be attached to.
        if (accountDB == null) {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    realm.createObject(AccountDB.class);
                }
            });
        }
    }

    /**
     * Returns null if initialize has not been called.
     */
    public static AccountManager getInstance() {
        return _instance;
    }

    public void loginWithUsernameAndPassword(String username, String password, String networkHost,
                                             final CallbackWithError callback) {
        String rpcMethodName = RPC_LOGIN;
        String[] params = new String[]{username, password, networkHost};
        handleLogin(rpcMethodName, params, callback);
    }

    public void updatePassword(final String newPassword, final String oldPassword, final CallbackWithError callback) {
        String[] params = new String[]{newPassword, oldPassword};
        String rpcMethodName = RPC_UPDATE_PASSWORD;
        handleSimpleRpcCall(params, rpcMethodName, callback);
    }

    /**
     * Unlike the CallbackWithError methods, this one reports extra flags and an intent id taken
     * from the server response.
     */
    public void register(String email, String firstName, String lastName, String password, final CallbackWithErrorAndFlagIntentId callback) {
        String[] params = new String[]{email, firstName, lastName, password};
        String rpcMethodName = RPC_REGISTER;

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(rpcMethodName, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                // On error all flags are false and the intent id is null.
                if (callback != null) {
                    callback.run(false, message, false, false, null);
                }
            }

            @Override
            public void result(Object object) {
                // If the result is not a JSONObject, the callback is never called at all.
                if (callback != null && object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    // optBoolean yields false and optString an empty string when the key is
                    // absent.
                    boolean skipVerification = jsonObject.optBoolean("skipVerification");
                    boolean inNetwork = jsonObject.optBoolean("inNetwork");
                    String intentId = jsonObject.optString("intentId");
                    callback.run(true, null, skipVerification, inNetwork, intentId);
                }
            }
        });
    }

    public void sendPasswordReset(String email, CallbackWithError callback) {
        String[] params = new String[]{email};
        String rpcMethodName = RPC_SEND_PASSWORD_RESET;
        handleSimpleRpcCall(params, rpcMethodName, callback);
    }

    public void verifyCode(String intentId, String code, CallbackWithError callback) {
        String[] params = new String[]{intentId, code};
        String rpcMethodName = RPC_VERIFY_CODE;
        handleSimpleRpcCall(params, rpcMethodName, callback);
    }

    public void resendCode(String emailIntentId, CallbackWithError callback) {
        String[] params = new String[]{emailIntentId};
        String rpcMethodName = RPC_RESEND_CODE;
        handleSimpleRpcCall(params, rpcMethodName, callback);
    }

    /**
     * Shared path for RPCs whose result content is not needed: it reports only success, or failure
     * with the server message. A null callback is allowed, which lets markAllAsRead and logout
     * send fire-and-forget calls.
     */
    private void handleSimpleRpcCall(String[] params, String rpcMethodName, final CallbackWithError callback) {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(rpcMethodName, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                if (callback != null) {
                    callback.run(false, message);
                }
            }

            @Override
            public void result(Object object) {
                // The result object is ignored here; any response counts as success.
                if (callback != null) {
                    callback.run(true, null);
                }
            }
        });
    }

    /**
     * Unlike handleSimpleRpcCall, the callback is not null-checked here, so callers must pass one.
     */
    private void handleLogin(String rpcMethodName, String[] params, final CallbackWithError callback) {
        final JSONStream stream = AppManager.getInstance().stream;
        stream.rpcWithParametersAndStandardCallback(rpcMethodName, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                callback.run(false, message);
            }

            @Override
            public void result(Object object) {
                // The login result is treated as a JSONObject; a response of any other type would
                // fail this cast.
                JSONObject responseData = (JSONObject) object;
                String userAgreement = responseData.optString("user_agreement");
                if(userAgreement != null) {
                    Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("com.syvavia.eko.present_user_agreement", userAgreement)
                            .apply();
                }
                // Reconnect on the main thread after a successful login
                Handler handler = new Handler(Looper.getMainLooper());
                // The reconnect is queued on the main looper, so it runs after this method returns
                // and after the callback below has already been told of success.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current connection is dropped first so that connectToServer opens a
                        // new one after login.
                        stream.disconnect();
                        stream.connectToServer();
                    }
                });
                callback.run(true, null);
            }
        });
    }

    /**
     * The Realm write runs asynchronously, while the broadcast flag below is set straight away on
     * the calling thread, so the flag can change before the user data is stored.
     */
    public void setAccountUser(final JSONObject userJSON) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The user must be created before it is linked to the account, and
                // createAccountIfNeeded guarantees the first-account lookup on the next line
                // returns a row.
                User currentUser = User.createOrUpdate(realm, userJSON);
                Account.createAccountIfNeeded(realm);
                AccountDBGetter.with().first().get(realm).setUser(currentUser.db);
                Account.setUserId(currentUser.db.get_id());
                SuspendedUser.lastUpdate().set(System.currentTimeMillis());
                // A failure while tagging Crashlytics is only logged and does not abort the
                // transaction.
                try {
                    UserDB userDB = currentUser.db;
                    Crashlytics.setUserIdentifier(userDB.get_id());
                    Crashlytics.setUserName(userDB.getFirstname() + " " + userDB.getLastname());
                    Crashlytics.setUserEmail(userDB.getEmail());
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        // getBoolean throws when network_admin is missing or not a boolean. In that case the
        // broadcast setting keeps its old value and the error is logged.
        try {
            boolean allowBroadcast = userJSON.getBoolean("network_admin");
            CustomNetworkValues.setAllowBroadcast(allowBroadcast);
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes through the caller's realm, which Realm requires to be inside a write transaction.
     */
    public void setCommendationTypes(Realm realm, JSONArray jsonCommendationArray) {
        AccountDB account = AccountDBGetter.with().first().get(realm);
        // Without an account or a network, nothing is written and existing commendation types
        // stay.
        if (account == null || account.getNetwork() == null) return;
        RealmList<CommendationTypeDB> commendationTypeDBs = new RealmList<>();
        // A null array skips the loop, and the network's commendation types are then replaced by
        // an empty list.
        for (int i = 0; jsonCommendationArray != null && i < jsonCommendationArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonCommendationArray.getJSONObject(i);
                if (jsonObject != null) {
                    CommendationTypeDB commendationTypeDB = realm.createOrUpdateObjectFromJson(CommendationTypeDB.class, jsonObject);
                    commendationTypeDBs.add(commendationTypeDB);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetworkDB networkDB = account.getNetwork();
        // This replaces the whole list. For example, three JSON entries with one malformed leave
        // exactly two types on the network.
        networkDB.setCommendationTypeDBs(commendationTypeDBs);
    }

    /**
     * Writes through the caller's realm inside its transaction. Network.createOrUpdate runs before
     * the account check, so the network record is stored even when no account exists.
     */
    public void setNetwork(Realm realm, JSONObject networkJSON) {
        Network network = Network.createOrUpdate(realm, networkJSON);
        AccountDB account = AccountDBGetter.with().first().get(realm);
        if (account == null || network.db == null) return;

        // The old navigation items are captured before account.setNetwork swaps the network, so
        // the old and new items can be compared.
        RealmList<AppNavigationItemDB> previousAppNavItems = null;
        NetworkDB previousNetworkDB = account.getNetwork();
        if (previousNetworkDB != null && previousNetworkDB.getAppNavigationItems() != null) {
            previousAppNavItems = previousNetworkDB.getAppNavigationItems();
        }

        account.setNetwork(network.db);
        // areAppItemsSame is false when either list is null, so the first time a network is set
        // the change event always fires.
        if (!areAppItemsSame(previousAppNavItems, network.db.getAppNavigationItems())) {
            NetworkDataChangedEventBus.getInstance().notifyAppNavItemsChanged();
        }

        // This compares against the current values before setValues overwrites them on the last
        // line; reversing the order would hide a theme color change.
        if (CustomNetworkValues.ThemeColor() != network.themeColor()) {
            DefaultPlaceholder.resetPlaceholders();
            ColorFilters.resetColorFilters();
        }

        CustomNetworkValues.setValues(network);
    }

    /**
     * Two lists match only if they have the same length and the same names in the same order, so
     * [A, B] and [B, A] count as different.
     */
    private boolean areAppItemsSame(List<AppNavigationItemDB> old, List<AppNavigationItemDB> current) {
        // Compare all item's name.
        if (old == null || current == null) {
            return false;
        }

        if (old.size() != current.size()) {
            return false;
        }
        for (int i = 0; i < old.size(); i++) {
            if (!old.get(i).getName().equals(current.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both overloads pass the map or JSONObject unchanged as the RPC parameters of user.update.
     */
    public void updateUserWithJSON(HashMap<String, String> jsonMap, final CallbackWithError callback) {
        updateUserWithObject(jsonMap, callback);
    }

    public void updateUserWithJSON(JSONObject json, CallbackWithError callback) {
        updateUserWithObject(json, callback);
    }

    private void updateUserWithObject(Object json, final CallbackWithError callback) {
        JSONStream stream = AppManager.getInstance().stream;

        stream.rpcWithParametersAndStandardCallback(RPC_UPDATE, json, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                if (callback != null) {
                    callback.run(false, message);
                }
            }

            @Override
            public void result(final Object object) {
                // The returned user JSON is stored asynchronously, and success is reported below
                // without waiting for that write to finish.
                RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        User.createOrUpdate(realm, (JSONObject) object);
                    }
                });
                if (callback != null) {
                    callback.run(true, null);
                }
            }
        });
    }

    /**
     * The image key is sent as the single RPC parameter, and only success or the error message is
     * reported.
     */
    public void addUserPersonalPhoto(String imageKey, final CallbackWithError callback) {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_ADD_IMAGE, imageKey, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                if (callback != null) callback.run(false, message);
            }

            @Override
            public void result(Object object) {
                if (callback != null) callback.run(true, null);
            }
        });
    }

    /**
     * Same shape as addUserPersonalPhoto, with the image id as the single parameter.
     */
    public void removeUserPersonalPhoto(String imageId, final CallbackWithError callback) {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_REMOVE_IMAGE, imageId, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String message) {
                if (callback != null) callback.run(false, message);
            }

            @Override
            public void result(Object object) {
                if (callback != null) callback.run(true, null);
            }
        });
    }

    /**
     * The realm argument is used only for the thread query; the transaction body gets its own
     * realm, which shadows it. The local marks, the per-thread marks and the two server calls are
     * all started without waiting for each other.
     */
    public void markAllAsRead(Realm realm) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // Inside this transaction realm.isInTransaction is true, so
                // markCommendationsAsRead does not open a nested one.
                markCommendationsAsRead(realm);
                markFormsAsRead(realm);
                // markHubsAsRead starts its own separate async transaction, so hubs are not
                // updated atomically with commendations and forms.
                markHubsAsRead();
            }
        });

        // Threads are marked one by one so their unread counts update

        ThreadDBGetter.with().getAsync(realm).first().subscribe(new BaseObserver<List<ThreadDB>>() {
            @Override
            public void onNext(List<ThreadDB> threadDBs) {
                for (ThreadDB threadDB : threadDBs) {
                    // Only threads with a synced unread count above zero are sent to markAsRead.
                    if (BadgesSingleton.getInstance().getSyncedUnreadCount(threadDB) > 0) {
                        com.syvavia.thread_.model.Thread.markAsRead(threadDB.get_id());
                    }
                }
            }
        });

        // Null params and a null callback, so the server results are ignored.
        handleSimpleRpcCall(null, "user.clearAllNotifications", null);
        handleSimpleRpcCall(null, "form.readAll", null);
    }

    public void markCommendationsAsRead(Realm realm) {
        RealmResults<CommendationDB> unreads = Commendation.unreads(realm);
        // Repeats until a fresh query finds no unread commendations. Each pass uses its own
        // transaction unless the realm is already in one.
        boolean inTransaction = realm.isInTransaction();
        while (unreads.size() != 0) {
            if (!inTransaction) realm.beginTransaction();
            for (int i=0; i<unreads.size(); i++) {
                unreads.get(i).setUnread(false);
            }
            if (!inTransaction) realm.commitTransaction();
            unreads = Commendation.unreads(realm);
        }
    }

    /**
     * Writes without opening a transaction, so the caller's realm must already be in a write
     * transaction, as it is in markAllAsRead.
     */
    public void markFormsAsRead(Realm realm) {
        List<FormDB> forms = Form.getAllUnread(realm);
        // DateTime.now is read for each form, so forms marked in one call can get slightly
        // different timestamps.
        for (FormDB formDB : forms) {
            formDB.setLastSeenUpdate(DateTime.now().getMillis());
        }
    }

    public void markHubsAsRead() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The query selects by group type only, so every group of type Unlock is set to
                // not unread, whatever its current flag.
                RealmResults<GroupDB> unreadHubs = realm
                        .where(GroupDB.class)
                        .equalTo("groupType", GroupType.Unlock)
                        .findAll();
                for (GroupDB groupDB : unreadHubs) {
                    groupDB.setUnread(false);
                }
            }
        });
    }

    /**
     * Local state is cleared first; the server logout is sent last with an empty callback, so its
     * failure is ignored.
     */
    public void logout(Context context) {
        AppManager.getInstance().resetAppData();
        clearAppColors();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Eko.sharedPreferences", Context.MODE_PRIVATE);
        // The registration email is removed only together with the intent id; if the intent id key
        // is absent, neither key is touched.
        if (sharedPreferences.contains("com.syvavia.eko.ZYGOTE_INTENT_ID")) {
            sharedPreferences.edit()
                    .remove("com.syvavia.eko.ZYGOTE_INTENT_ID")
                    .remove("com.syvavia.eko.REGISTER_EMAIL")
                    .apply();
        }
        handleSimpleRpcCall(null, "authenticate.logout", new CallbackWithError() {
            @Override
            public void run(boolean successful, String errorMessage) {
            }
        });
    }

    /**
     * Restores the default theme and action colors from the app resources.
     */
    private void clearAppColors() {
        CustomNetworkValues.setThemeColor(Eko.get().getResources().getColor(R.color.theme_color));
        CustomNetworkValues.setActionColor(Eko.get().getResources().getColor(R.color.action_color));
    }

    /**
     * Callback for register: on success it carries the server's skipVerification and inNetwork
     * flags and the intent id.
     */
    public static abstract class CallbackWithErrorAndFlagIntentId {
        public abstract void run(boolean successful, String errorMessage, boolean skipVerification,
                                 boolean inNetwork, String intentId);
    }
}
