/*
 * Keeps a single app-wide object that owns the server JSON stream and acts as its delegate,
 * storing login state and connection state. Construction wipes the local Realm databases when the
 * stored schema number is older, restores the session id from secure preferences, and then builds
 * the stream with its event handlers and device cookies. When the stream connects, the connection
 * payload updates the account, groups, tag types, stickers, upgrade flags and server clock offset.
 * State changes are sent through event buses, and some of them open the login or home screen.
 */
package com.syvavia.App;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.AuthStateEventBus;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.EventBus.StatusResponderEventBus;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.Account;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.Message;
import com.syvavia.Models.ModelReceiveQueue;
import com.syvavia.Models.TagTypes;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.Receivers.ConnectionChangedReceiver;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.api.EkoApi;
import com.syvavia.api.dto.ForceUpdateResult;
import com.syvavia.common.json.EkoGson;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.crypto.preferences.EkoSecurePreferences;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.UniqueIdGenerator;
import com.syvavia.eko.intent.LoginIntent;
import com.syvavia.form.manager.FormManager;
import com.syvavia.push.PushNotification;
import com.syvavia.push.PushProvider;
import com.syvavia.push.fcm.FcmPushProvider;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.suspension.SuspendedUser;
import com.syvavia.task.model.Task;
import com.syvavia.thread_.ProgressResponseBody;
import com.syvavia.voip_.manager.VoipManager;
import com.syvavia.voip_.state.Call;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.common.base.Supplier;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class AppManager implements JSONStream.JSONStreamDelegate {
    private final static String TAG = "APP_MANAGER";
    /**
     * Compared against the number saved in plain preferences. Raising this value makes the next
     * start delete all three Realm files instead of migrating them.
     */
    private static final int REALM_SCHEMA_VERSION = 27;
    private static final int NO_REALM_DB_VERSION = 0;
    public static final String STICKER_DATA_SHARED_PREF_KEY = "stickerData";
    public static final Gson GSON = EkoGson.create();
    private static final String REALM_VERSION_SHARED_PREF_KEY = "com.syvavia.eko.realmVersion";
    private static final String SESSION_ID_SHARED_PREF_KEY = "sessionID";
    /**
     * Length of the raw session token the server sends. Stored ids wrap it as "s:" + token + ".e",
     * so a stored id is 28 characters.
     */
    private static final int sessionLength = 24;
    private static final int API_VERSION_VALUE = 0;
    private static final String DEVICE_TYPE_KEY = "deviceType";
    private static final String DEVICE_MODEL_KEY = "deviceModel";
    private static final String DEVICE_VERSION_KEY = "deviceVersion";
    private static final String APP_ID_KEY = "appId";
    private static final String LANGUAGE = "deviceLanguage";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static AppManager _instance;
    private String session;

    /**
     * Set when the user is not logged in, so that the next change to Authenticated opens the home
     * screen exactly once and then clears the flag.
     */
    private boolean routeToHome;
    private Context context;

    private ConnectionState connectionState;
    private AuthState authState;

    /**
     * Milliseconds to add to the local clock to estimate server time. It is recomputed on every
     * connection payload.
     */
    private long serverTimeDifference;
    private long latency;

    public JSONStream stream;

    /**
     * Order matters here: the session is read before any Realm wipe so that migrateRealm can write
     * it back, and the auth state is settled before the stream is built.
     */
    protected AppManager(Context context) {
        session = null;

        this.context = context;
        SharedPreferences settings =  context.getSharedPreferences(EKO_SHARED_PREFERENCES, Context.MODE_PRIVATE);

        try {
            // Read before the try block can wipe data, so that migrateRealm can restore this
            // value.
            session = getSessionCookie();
            Timber.d("session getSessionCookie: %s", session != null ? "<redacted>" : null);

            int storedRealmVersion = settings.getInt(REALM_VERSION_SHARED_PREF_KEY, NO_REALM_DB_VERSION);
            // A fresh install reads 0 and an older build reads a lower number; both cases wipe
            // local data. For example, a stored 26 writes 27 first and then deletes the files.
            // Because the new version is saved before the wipe, a failure inside migrateRealm does
            // not make it run again on the next start.
            if(storedRealmVersion == NO_REALM_DB_VERSION || storedRealmVersion < REALM_SCHEMA_VERSION) {
                settings.edit().putInt(REALM_VERSION_SHARED_PREF_KEY, REALM_SCHEMA_VERSION).apply();
                Timber.d("session storedRealmVersion: %s REALM_SCHEMA_VERSION: %s",storedRealmVersion,REALM_SCHEMA_VERSION);
                migrateRealm();
            }
            KMS.initialize(context);
            RealmLogger.getRealmInstance();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            // Any failure while opening KMS or Realm is handled by wiping the databases, so a
            // corrupt or unreadable store resets local data instead of crashing at startup.
            migrateRealm();
        }

        // authState starts as null, so this change always fires and posts Default on the auth
        // event bus before the account check.
        setAuthState(AuthState.AuthStateDefault);

        AccountManager.initialize();
        AccountDB accountDB = AccountDBGetter.with().first().get();
        if (accountDB != null && accountDB.getUser() != null) {
            Account.setUserId(accountDB.getUser().get_id());
            setAuthState(AuthState.AuthStateAuthenticated);
        } else {
            // Assigned directly instead of through setAuthState, so no login screen is launched
            // during construction. The routeToHome flag makes a later login open the home screen.
            this.authState = AuthState.AuthStateNone;
            this.routeToHome = true;
        }

        String sid = getSessionCookie();
        // Only a plain-preferences value that passes isValidSID is moved. It is removed from plain
        // storage before being written to secure storage. An invalid value is left where it is and
        // ignored.
        if (sid == null) {
            // migrate a session id still kept in the insecure preferences
            String storedSid = settings.getString(SESSION_ID_SHARED_PREF_KEY, null);
            if (storedSid != null && isValidSID(storedSid)) {
                settings.edit().remove(SESSION_ID_SHARED_PREF_KEY).apply();
                setSessionCookie(storedSid);
                sid = storedSid;
            }
        }
        if (sid != null && isValidSID(sid)) {
            Timber.d("Stored session id found");
        }

        // sid may still be null here; the stream is then built without a session.
        initStreamWithSid(sid);
    }

    /**
     * Only the first call creates the instance and passes its stream to RxJsonStream; later calls
     * return that instance and ignore their context argument.
     */
    public static AppManager initialize(Context context) {
        if (_instance == null) {
            _instance = new AppManager(context);
            RxJsonStream.initialize(_instance.stream);
        }
        return _instance;
    }

    /**
     * Returns null, after logging an error, if initialize has not run yet.
     */
    public static AppManager getInstance() {
        if (_instance == null) {
            Log.e(TAG, "HOW DID YOU GET HERE!!!!>>!>!>>!!@111111111ONEHUNDREDANDELEVEN1!!!!!");
        }
        return _instance;
    }

    /**
     * Deletes the default, KMS and cache Realm files outright, so no data survives; no schema
     * migration is attempted. KMS is cleared and set up again so that later Realm opens use fresh
     * key material.
     */
    private void migrateRealm() {
        RealmConfiguration defaultRealm = RealmLogger.getConfigBuilder().build();
        RealmConfiguration kmsRealm = KMS.getRealmConfig();
        RealmConfiguration cacheRealm = RealmLogger.getCacheConfigBuilder().build();

        boolean d1 = Realm.deleteRealm(defaultRealm);
        boolean d2 = Realm.deleteRealm(kmsRealm);
        boolean d3 = Realm.deleteRealm(cacheRealm);
        KMS.get().clearCache();
        KMS.initialize(context);

        Timber.e("Realm migration. Delete realm file: %s", d1);
        Timber.e("Realm migration. Delete kms file: %s", d2);
        Timber.e("Realm migration. Delete cache file: %s", d3);

        // Writes back the session id read in the constructor, so the login session is still stored
        // after the wipe.
        if (session != null) {
            setSessionCookie(session);
        }
    }

    /**
     * The server config map must hold "host" as String, "port" as Integer and "secure" as Boolean;
     * the casts fail on any other types.
     */
    private void initStreamWithSid(String sid) {
        HashMap<String, Object> config = CustomNetworkValues.streamServerConfiguration();
        stream = new JSONStream((String) config.get("host"), (Integer) config.get("port"),
                (Boolean) config.get("secure"));
        stream.setSessionId(sid);
        stream.delegate = this;
        // Server-pushed logout: the account manager performs the logout with this object's
        // context.
        stream.bindWithCallback("user.logout", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                AccountManager.getInstance().logout(context);
            }
        });
        stream.bindWithCallback("user.suspend", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        // Reads suspensionTime from the first payload object and stores it on the
                        // current user. It also records the local update time, then runs the
                        // security check, all inside an async write on the default Realm.
                        long suspensionTimeInSec = results.optJSONObject(0).optLong("suspensionTime");
                        UserDB userDB = AccountDBGetter.with().first().get(realm).getUser();
                        userDB.setSuspensionTime(suspensionTimeInSec);
                        SuspendedUser.lastUpdate().set(System.currentTimeMillis());
                        Eko.get().checkSecurity();
                    }
                });
            }
        });

        stream.bindWithCallback("thread.update", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        // Saves the pushed thread, then copies its read-by count onto that
                        // thread's messages so message views match the thread.
                        JSONObject jsonObject = results.getJSONObject(0);
                        com.syvavia.Models.Thread thread = com.syvavia.Models.Thread.createOrUpdate(realm, jsonObject);
                        Message.updateReadByCount(realm, thread.db.get_id(), thread.db.getReadByCount());
                    }
                });
            }
        });

        registerTaskEvent();

        // These cookies go with every stream request and describe the device, the fixed app
        // version and app id, and the system language.
        stream.setCookie(DEVICE_TYPE_KEY, "android");
        stream.setCookie(DEVICE_MODEL_KEY, android.os.Build.BRAND + " " + android.os.Build.MODEL);
        stream.setCookie(DEVICE_VERSION_KEY, "7.9.0");
        stream.setCookie(DEVICE_ID_KEY, UniqueIdGenerator.getID(context));
        stream.setCookie(APP_ID_KEY, "com.ekocustom.pim");
        stream.setCookie(LANGUAGE, Locale.getDefault().getLanguage());
        stream.setApiVersion(API_VERSION_VALUE);
    }

    /**
     * Binds seven task events. Each one parses the first payload object on the calling thread and
     * then writes it through Task.hackyCreateOrUpdate in an async transaction on the default
     * Realm.
     */
    private void registerTaskEvent() {
        stream.bindWithCallback("task.create", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);

                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    // A payload without a first object is logged and dropped, and no write is
                    // started.
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.delete", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.markDone", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.markUnDone", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.approve", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.reject", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
        stream.bindWithCallback("task.markRead", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = results.getJSONObject(0);
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Task.hackyCreateOrUpdate(realm, jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a new OkHttp client and Retrofit adapter on every call; nothing is cached. Passing a
     * progress listener gives a client that reports response body progress.
     */
    private EkoApi initApi(ProgressResponseBody.ProgressListener progressListener) {
        final OkHttpClient client;
        if (progressListener != null) {
            client = NetUtil.getOkHttpClient(progressListener);
        } else {
            client = NetUtil.getOkHttpClient();
        }
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(CustomNetworkValues.HTTPServerUrl("https://api.example"));
        builder.setClient(new OkClient(client));
        // HTTP request and response logging is turned off for this adapter.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(EkoApi.class);
    }

    public EkoApi getEkoApi(ProgressResponseBody.ProgressListener progressListener) {
        return initApi(progressListener);
    }

    public EkoApi getEkoApi() {
        return initApi(null);
    }

    /**
     * Stream callback for a new server session. The raw token is wrapped and stored in secure
     * preferences, and the stored form is returned to the stream. A token that is not 24
     * characters stores and returns null, which clears the saved session.
     */
    @Override
    public String didSetSessionId(JSONStream stream, String sid) {
        String storeSid = getSIDFromServerCookie(sid);
        setSessionCookie(storeSid);
        return storeSid;
    }

    public String getSessionId() {
        return stream.getSessionId();
    }

    private RxSharedPreferences getSecurePreferences() {
        return EkoSecurePreferences.get();
    }

    private String getSessionCookie() {
        return getSecurePreferences().getString(SESSION_ID_SHARED_PREF_KEY).get();
    }

    private void setSessionCookie(String sid) {
        getSecurePreferences().getString(SESSION_ID_SHARED_PREF_KEY).set(sid);
    }

    /**
     * Example: a 24-character token T becomes "s:T.e", which is 28 characters and passes
     * isValidSID. Any other length gives null.
     */
    private String getSIDFromServerCookie(String cookie) {
        if (cookie.length() != sessionLength) {
            return null;
        }
        return "s:" + cookie + ".e";
    }

    /**
     * Needs more than 24 characters, a leading "s:" and a trailing ".e". The length check comes
     * first, which also guarantees the charAt calls below stay in range.
     */
    private boolean isValidSID(String sid) {
        if (sid.length() <= sessionLength) {
            Log.e(TAG, "Not valid sid");
            return false;
        }
        if (sid.charAt(0) == 's' && sid.charAt(1) == ':'
                && sid.charAt(sid.length() - 1) == 'e'
                && sid.charAt(sid.length() - 2) == '.') {
            return true;
        }
        Log.e(TAG, "Not valid sid");
        return false;
    }

    /**
     * Returns the general discussion thread id of the first group of type "support", or null if
     * there is no such group or thread.
     */
    public String getSupportGroupThreadId(Realm realm) {
        GroupDB groupDB = realm.where(GroupDB.class).equalTo("type", "support").findFirst();
        if (groupDB == null) {
            return null;
        }
        ThreadDB thread = Group.getGeneralDiscussionThread(realm, groupDB.get_id());
        return thread == null ? null : thread.get_id();
    }

    /**
     * Same lookup as the support group, but for the first group of type "announcement".
     */
    public String getAnnouncmentGroupThreadId(Realm realm) {
        GroupDB groupDB = realm.where(GroupDB.class).equalTo("type", "announcement").findFirst();
        if (groupDB == null) {
            return null;
        }
        ThreadDB thread = Group.getGeneralDiscussionThread(realm, groupDB.get_id());
        return thread == null ? null : thread.get_id();
    }

    /**
     * Overwrites all four upgrade keys each time, so NO_UPDATE clears any earlier upgrade flags.
     * The file name used here differs from EKO_SHARED_PREFERENCES.
     */
    public void update(ForceUpdateResult forceUpdateResult) {
        SharedPreferences pref = _instance.context.getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("upgrade_available", forceUpdateResult.isAvailable());
        editor.putBoolean("upgrade_required", forceUpdateResult.isRequired());
        editor.putString("upgrade_link", forceUpdateResult.getLink());
        editor.putString("upgrade_message", forceUpdateResult.getMessage());
        editor.apply();
        if (forceUpdateResult.isValid()) {
            // A valid result is logged as an error with an attached exception so that it shows in
            // error reports.
            Timber.e(new Exception(""), "error message : isUpdate required : %s, link : %s", forceUpdateResult.isRequired(), forceUpdateResult.getLink());
        }
    }

    /**
     * Uses the provider registered as "sns" if there is one, and otherwise a new FCM provider.
     * concatMap sends one registration RPC for each token emitted, in order. The RPC result is
     * only logged.
     */
    private static void sendPushTokenToEkoServer() {
        final PushProvider provider = PushNotification.getProvider("sns").or(new Supplier<PushProvider>() {
            @Override
            public PushProvider get() {
                return new FcmPushProvider();
            }
        });

        provider.getToken().concatMap(new Func1<String, Observable<RxRpcCallback.Result>>() {
            @Override
            public Observable<RxRpcCallback.Result> call(String token) {
                String providerId = provider.getId();
                String method = "v1/user.registerDevicePushNotification";
                String[] args = new String[]{token, providerId};
                return RxJsonStream.get().rpc(method, args);
            }
        }).subscribe(new BaseObserver<RxRpcCallback.Result>() {
            @Override
            public void onNext(RxRpcCallback.Result result) {
                Timber.e("sendPushTokenToEkoServer: %s", result);
            }
        });
    }

    /**
     * Handles the payload the server sends once a connection is established. Upgrade info, tag
     * types, account data, the queued events, the clock offset and stickers are each applied if
     * present.
     */
    @Override
    public void didReceiveConnectionData(JSONObject data) {
        Timber.d("data = %s", data);

        final JSONObject user = data.optJSONObject("user");
        final JSONObject network = data.optJSONObject("network");
        final JSONArray commendationTypes = data.optJSONArray("commendationTypes");
        final JSONObject supportGroup = data.optJSONObject("supportGroup");
        final JSONObject announcementGroup = data.optJSONObject("announcementGroup");
        final JSONObject forceUpdate = data.optJSONObject("upgradeInfo");

        // The key "tagTypes" is preferred and "tagType" is used as a fallback. If neither is
        // present, the whole payload is logged key by key.
        JSONArray tagType = null;
        if (data.has("tagTypes")) {
            tagType = data.optJSONArray("tagTypes");
        } else if (data.has("tagType")) {
            tagType = data.optJSONArray("tagType");
        }

        if (forceUpdate != null) {
            ForceUpdateResult forceUpdateResult = GSON.fromJson(forceUpdate.toString(), ForceUpdateResult.class);
            update(forceUpdateResult);
        } else {
            update(ForceUpdateResult.NO_UPDATE);
        }

        if (tagType != null) {
            TagTypes.updateTagTypes(tagType);
        } else {
            for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                Timber.w("%s: %s", key, data.opt(key));
            }
            if (user != null && network != null) {
                Timber.e(new Exception("NO TAG TYPES"), "NO TAG TYPES for \n\t network: %s \n\t user: %s", network, user);
            }
        }

        // The user and network must both be present to count as logged in. The user is set right
        // away, while network, groups and commendation types are written in an async transaction.
        // If either one is missing, the auth state drops to None, which opens the login screen.
        if (user != null && network != null) {
            AccountManager.getInstance().setAccountUser(user);
            RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    AccountManager.getInstance().setNetwork(realm, network);
                    if (supportGroup != null) {
                        Group.createOrUpdate(realm, supportGroup);
                    }
                    if (announcementGroup != null) {
                        Group.createOrUpdate(realm, announcementGroup);
                    }
                    AccountManager.getInstance().setCommendationTypes(realm, commendationTypes);
                }
            });

            setAuthState(AuthState.AuthStateAuthenticated);
            // Posted right after the async write is queued, so listeners may run before that
            // transaction commits.
            SessionConnectedEventBus.getInstance().post();
        } else {
            setAuthState(AuthState.AuthStateNone);
            if (user != null) {
                Timber.e(new IllegalArgumentException(), "user: %s\nnetwork: %s", user, network);
            }
        }

        JSONObject queue = data.optJSONObject("eventQueue");
        if (queue != null) {
            ModelReceiveQueue.consumeQueueAsync(queue);
        }

        // A missing currentTime reads as 0. Example: latency 200, serverTime 1,000,500 and local
        // time 1,000,000 give a difference of 700 ms.
        long serverTime = data.optLong("currentTime");
        // add connection latency to correct adjusted server time
        this.serverTimeDifference = latency + serverTime - new Date().getTime();

        String alert = data.optString("alert");
        JSONArray stickers_pack = data.optJSONArray("networkStickersPacks");
        if (stickers_pack != null) {
            Timber.d("stickers_pack = %s", stickers_pack);
            // The sticker packs are stored as raw JSON text. The manager singleton is set to null
            // so that the next use rebuilds it from this text.
            SharedPreferences settings = context.getSharedPreferences(EKO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            settings.edit().putString(STICKER_DATA_SHARED_PREF_KEY, stickers_pack.toString()).apply();
            // Invalidate sticker manager instance to force the manager load new sticker pack
            StickerManager._instance = null;
        } else {
            Exception e = new IllegalStateException("No networkStickersPacks. Server doesn't have dynamic sticker?");
            Timber.e(e, "");
        }

        if (!alert.equals("null")) {
        }

        // A reset flag from the server wipes local data and reconnects without a session; see
        // resetAppData.
        boolean shouldReset = data.optBoolean("reset");
        if (shouldReset) {
            resetAppData();
        }

        boolean shouldUpgrade = data.optBoolean("shouldUpgrade");
        if (shouldUpgrade) {
            StatusResponderEventBus.getInstance().showUpgrade();
        }

        // VoIP and form templates are started last, after account, auth and reset handling.
        VoipManager.onStreamConnected();
        FormManager.loadFormTemplate();
    }

    /**
     * Records the handshake latency that the next connection payload uses for the clock offset,
     * and sends the push token again on every connect.
     */
    @Override
    public void streamDidConnect(JSONStream stream, long latency) {
        this.latency = latency;
        Log.d(TAG, "Connection latency: " + this.latency);
        setConnectionState(ConnectionState.Connected);
        sendPushTokenToEkoServer();
    }

    /**
     * Does the same work as streamDidConnect, so reconnects also refresh latency and the push
     * token.
     */
    @Override
    public void streamDidReconnect(JSONStream stream, long latency) {
        this.latency = latency;
        Log.d(TAG, "Connection latency: " + this.latency);
        setConnectionState(ConnectionState.Connected);
        sendPushTokenToEkoServer();
    }

    @Override
    public void streamWillConnect(JSONStream stream) {
        setConnectionState(ConnectionState.Connecting);
    }

    @Override
    public void streamDidDisconnect(JSONStream stream) {
        setConnectionState(ConnectionState.Disconnected);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * Repeated states are ignored, so contacts are only reloaded from the server when the state
     * changes to Connected and not on every connect callback.
     */
    public void setConnectionState(ConnectionState state) {
        if (this.connectionState != state) {
            this.connectionState = state;
            ConnectionStateEventBus.getInstance().setState(state);

            if (state == ConnectionState.Connected) {
                ContactsManager.loadAllContactsFromServer();
            }
        }
    }

    public AuthState getAuthState() {
        return authState;
    }

    /**
     * Repeated states are ignored. None opens the login screen in a new, cleared task and sets
     * routeToHome. Authenticated opens the home screen and registers the connection receiver only
     * while routeToHome is set, so a session restored at startup does not open home a second time.
     */
    public void setAuthState(AuthState state) {
        if (this.authState != state) {
            this.authState = state;
            AuthStateEventBus.getInstance().setState(state);

            if (state == AuthState.AuthStateNone) {
                Intent loginIntent = new LoginIntent(context);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(loginIntent);
                this.routeToHome = true;
            }

            if (state == AuthState.AuthStateAuthenticated && this.routeToHome) {
                this.routeToHome = false;
                Intent homeIntent = new Intent(context, HomeActivity2.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(homeIntent);
                ConnectionChangedReceiver.register(context);
            }
        }
    }

    /**
     * Clears the account's links before deleteAll and recreates an empty account afterwards, so
     * later lookups still find an account row. Both Realm wipes run asynchronously.
     */
    public void resetAppData() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                Account.setUserId(null);
                AccountDB accountDB = AccountDBGetter.with().first().get(realm);
                accountDB.setUser(null);
                accountDB.setNetworkContacts(null);
                accountDB.setContacts(null);
                accountDB.setNetwork(null);
                realm.deleteAll();

                Account.createAccountIfNeeded(realm);
            }
        });

        RealmUtil.executeTransactionAsync(RealmLogger.getCacheConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                realm.deleteAll();
            }
        });

        // Deletes the PIN keystore, then sets the state to None, which opens the login screen.
        PinLock.keyStore(context).delete();
        setAuthState(AuthState.AuthStateNone);

        // The session is cleared on the stream and in storage before reconnecting, so the new
        // connection starts without a session.
        stream.disconnect();
        stream.setSessionId(null);
        setSessionCookie(null);

        ContactsManager.setNetworkHasNoOtherUsers(true);

        // The reconnect is posted to the main looper instead of being run inline.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stream.connectToServer();
            }
        });
    }

    public void onAppEnterBackground() {

        // An incoming call that is not yet connected does not keep the stream open.
        if (!Call.initialize().isConnectedCall() && !Call.initialize().isOutgoingCall()) {
            // if current no active call disconnect to server to save battery
            // when has an active call, do not disconnect
            stream.disconnect();
        }
    }

    public void onAppEnterForeground() {
        stream.connectToServer();
    }

    public long getLatency() {
        return latency;
    }

    /**
     * Local time plus the offset from the last connection payload; before any payload arrives the
     * offset is 0.
     */
    public long getServerAdjustedCurrentTime() {
        return new Date().getTime() + serverTimeDifference;
    }

    public final static String EKO_SECURE_SHARED_PREFERENCES = "com.eko.secure.preferences";
    public static final String EKO_SHARED_PREFERENCES = "com.syvavia.preferences";
}
