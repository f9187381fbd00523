/*
 * Sends commendation create and fetch RPCs over the app's JSON stream. On a JSON object reply, it
 * stores the commendation with its nested users and thread message in one Realm transaction, then
 * reports the id through the callback. Static lookups map a type name to a color, picture id or
 * image URL. They use two caches built together from the account network's non-deleted
 * commendation types. An instance pairs one CommendationDB with its Realm and resolves sender and
 * receiver from stored users.
 */
package com.syvavia.Models;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Log;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Commendation {
    private static final String TAG = "Commendation";
    /**
     * Name-keyed caches filled together by initMaps on a color or picture lookup while empty. Null
     * means not yet built.
     */
    private static HashMap<String, String> colors;
    private static HashMap<String, String> pictures;

    /**
     * Row this wrapper reads; receiver and sender use its user ids.
     */
    public CommendationDB db;

    /**
     * Realm passed on to the User objects that receiver and sender build.
     */
    private Realm realm;


    /**
     * On success, error is null and the id is the stored commendation's _id; on an RPC error,
     * success is false and the id is null.
     */
    public abstract static class CallbackWithErrorAndCommendationId {
        public abstract void run(boolean success, String error, String commendationId);
    }

    /**
     * Same as createInThread with no thread id, so the request carries no tid.
     */
    public static void create(String sticker, String type,
                              String message, String userId,
                              final CallbackWithErrorAndCommendationId callback) {
        createInThread(null, sticker, type, message, userId, callback);
    }

    public static void createInThread(final String threadId, final String sticker, final String type,
                                      final String message, final String userId,
                                      final CallbackWithErrorAndCommendationId callback) {
        // Invalid input only logs and returns; the callback is never called in this case.
        if (TextUtils.isEmpty(sticker) || TextUtils.isEmpty(type) || userId == null) {
            Log.e(TAG, "null params to create commendation");
            return;
        }

        String rpc = "commendation.create";

        // Optional keys are left out rather than sent empty: message only when non-empty, tid only
        // when a thread id was given.
        JSONObject params = new JSONObject(new HashMap<String, Object>() {{
            put("toUserId", userId);
            put("sticker", sticker);
            put("type", type);

            if (!TextUtils.isEmpty(message)) {
                put("message", message);
            }

            if (threadId != null) {
                put("tid", threadId);
            }
        }
        });


        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(rpc, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String error) {
                if (callback != null) {
                    callback.run(false, error, null);
                }
            }

            @Override
            public void result(Object result) {
                // A reply that is not a JSON object ends here without calling the callback.
                if (result instanceof JSONObject) {
                    JSONObject jsonResult = (JSONObject) result;

                    // A fresh Realm instance is opened for this reply and closed after the
                    // callback runs.
                    Realm realm = RealmLogger.getRealmInstance();
                    realm.beginTransaction();
                    Commendation commendation = createOrUpdate(realm, jsonResult);
                    realm.commitTransaction();

                    if (commendation != null && callback != null) {
                        callback.run(true, null, commendation.db.get_id());
                    }

                    RealmLogger.closeRealm(realm);
                }
            }
        });
    }

    /**
     * An empty id returns without calling the callback; the id is sent as the single positional
     * RPC parameter.
     */
    public static void queryForCommendation(String commendationId, final CallbackWithErrorAndCommendationId callback) {
        if (TextUtils.isEmpty(commendationId)) {
            return;
        }

        String rpc = "commendation.get";
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(rpc, new Object[]{commendationId}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String error) {
                if (callback != null) {
                    callback.run(false, error, null);
                }
            }

            @Override
            public void result(Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonResult = (JSONObject) result;

                    Realm realm = RealmLogger.getRealmInstance();
                    realm.beginTransaction();
                    Commendation commendation = createOrUpdate(realm, jsonResult);
                    realm.commitTransaction();

                    if (commendation != null && callback != null) {
                        callback.run(true, null, commendation.db.get_id());
                    }

                    RealmLogger.closeRealm(realm);
                }
            }
        });
    }


    /**
     * Writes to Realm, so an open transaction is needed. A row is built from JSON only when no row
     * with this _id exists; an existing row is kept as it is. The nested toUser, fromUser and
     * threadMessage objects are still upserted in both cases.
     */
    public static Commendation createOrUpdate(Realm realm, JSONObject data) {
        CommendationDB commendationDB = realm.where(CommendationDB.class).equalTo("_id", data.optString("_id")).findFirst();

        if (commendationDB == null) {
            commendationDB = realm.createOrUpdateObjectFromJson(CommendationDB.class, data);
        }

        JSONObject toUserJSON = data.optJSONObject("toUser");
        if (toUserJSON != null) {
            User.createOrUpdate(realm, toUserJSON);
        }

        JSONObject fromUserJSON = data.optJSONObject("fromUser");
        if (fromUserJSON != null) {
            User.createOrUpdate(realm, fromUserJSON);
        }

        JSONObject messageData = data.optJSONObject("threadMessage");
        if (messageData != null) {
            Message.createOrUpdate(realm, messageData);
        }

        return new Commendation(realm, commendationDB);
    }

    /**
     * Both maps are replaced before any checks. With no account, network or types, they stay empty
     * rather than null, and the next lookup tries to build them again. Deleted types are skipped,
     * and a repeated name keeps the last entry.
     */
    private static void initMaps(Realm realm) {
        colors = new HashMap<>();
        pictures = new HashMap<>();

        AccountDB account = AccountDBGetter.with().first().get();

        if (account == null || account.getNetwork() == null) {
            return;
        }

        RealmList<CommendationTypeDB> commendationTypeDBS = account.getNetwork().getCommendationTypeDBs();

        if (commendationTypeDBS == null || commendationTypeDBS.isEmpty()) {
            return;
        }

        for (CommendationTypeDB commendationTypeDB : commendationTypeDBS) {
            if (commendationTypeDB.isDeleted()) {
                continue;
            }
            colors.put(commendationTypeDB.getName(), commendationTypeDB.getColor());
            pictures.put(commendationTypeDB.getName(), commendationTypeDB.getImage());
        }
    }

    /**
     * Reads the account's types fresh on each call rather than from the caches. Returns
     * non-deleted names in list order, or an empty list when there is no account, network or type.
     */
    public static ArrayList<String> commendationTypes() {
        AccountDB account = AccountDBGetter.with().first().get();
        ArrayList<String> types = new ArrayList<>();

        if (account == null || account.getNetwork() == null) {
            return types;
        }

        RealmList<CommendationTypeDB> commendationTypeDBS = account.getNetwork().getCommendationTypeDBs();

        if (commendationTypeDBS == null || commendationTypeDBS.isEmpty()) {
            return types;
        }

        for (CommendationTypeDB commendationTypeDB : commendationTypeDBS) {
            if (!commendationTypeDB.isDeleted()) {
                types.add(commendationTypeDB.getName());
            }
        }
        return types;
    }

    @ColorInt
    public static int ColorForType(Realm realm, String type) {
        if (colors == null || colors.isEmpty()) {
            initMaps(realm);
        }

        String colorString = colors.get(type);
        int color;

        if (colorString == null) {
            return Color.parseColor("#888888");
        }

        if (colorString.indexOf('#') == -1) {
            colorString = "#" + colorString;
        }
        color = Color.parseColor(colorString);

        return color;
    }

    /**
     * Shares the cache rules of ColorForType; returns null when the type has no entry.
     */
    public static String idForType(Realm realm, String type) {
        if (pictures == null || pictures.isEmpty()) {
            initMaps(realm);
        }

        String pictureId = pictures.get(type);

        return pictureId;
    }

    /**
     * Turns the picture id from idForType into a URL through ImageUtil, and passes null through
     * when the type is unknown.
     */
    public static String urlForType(Realm realm, String type) {
        String pictureId = idForType(realm, type);

        return ImageUtil.getImageUrlFromId(pictureId);
    }

    public Commendation(Realm _r, CommendationDB _db) {
        db = _db;
        realm = _r;
    }

    public static CommendationDB findById(Realm realm, String id) {
        return realm.where(CommendationDB.class).equalTo("_id", id).findFirst();
    }

    /**
     * All stored commendations whose unread flag is true.
     */
    public static RealmResults<CommendationDB> unreads(Realm realm) {
        return realm.where(CommendationDB.class).equalTo("unread", true).findAll();
    }

    /**
     * Returns null when the recipient's UserDB is not stored locally.
     */
    public User receiver() {
        UserDB receiverDb = UserDBGetter.with()._idEqualTo(db.getToUserId()).get();

        if (receiverDb == null) {
            return null;
        }

        return new User(realm, receiverDb);
    }

    /**
     * Returns null when the sender's UserDB is not stored locally.
     */
    public User sender() {
        UserDB senderDb = UserDBGetter.with()._idEqualTo(db.getFromUserId()).get();

        if (senderDb == null) {
            return null;
        }

        return new User(realm, senderDb);
    }
}
