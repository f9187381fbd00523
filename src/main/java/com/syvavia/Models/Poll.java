/*
 * Wraps a stored poll and keeps it in step with the server. Incoming poll JSON is written into a
 * PollDB by createOrUpdate and update, which also rebuild the option list through PollOption. vote
 * and getPoll send RPCs through the app's shared stream and, on success, change the local Realm
 * before reporting through a CallbackWithError. Each instance keeps the Realm it was built with
 * for lookups and for the transaction in handleServerData.
 */
package com.syvavia.Models;

import com.syvavia.App.AppManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Poll {
    private static final String POLL_QUERY = "poll.get";

    public PollDB db;
    private Realm realm;

    public Poll(Realm realm, PollDB db) {
        this.db = db;
        this.realm = realm;
    }

    public static PollDB findById(Realm realm, String _id) {
        return realm.where(PollDB.class).equalTo("_id", _id).findFirst();
    }

    /**
     * Must run inside a write transaction. A poll already stored under the JSON's _id is reused;
     * otherwise Realm first creates one from the whole JSON. update then runs in both cases.
     */
    public static Poll createOrUpdate(Realm realm, JSONObject json) {
        PollDB pollDB = realm.where(PollDB.class).equalTo("_id", json.optString("_id")).findFirst();
        if (pollDB == null) {
            pollDB = realm.createOrUpdateObjectFromJson(PollDB.class, json);
        }
        update(realm, pollDB, json);
        return new Poll(realm, pollDB);
    }

    /**
     * Missing keys fall back to JSON defaults, so an absent createdAt becomes 0. The option list
     * is rebuilt every time and replaces the old one: with no options array it ends up empty, and
     * an entry that is not an object is logged and skipped.
     */
    private static void update(Realm realm, PollDB dbObject, JSONObject json) {
        dbObject.setUid(json.optString("uid"));
        dbObject.setCreatedAt(json.optLong("createdAt"));
        dbObject.setType(json.optString("type"));

        JSONArray pollOptionJson = json.optJSONArray("options");

        RealmList<PollOptionDB> optionDBRealmList = new RealmList<>();
        for (int i = 0; pollOptionJson != null && i < pollOptionJson.length(); i++) {
            try {
                JSONObject pollObject = pollOptionJson.getJSONObject(i);
                PollOptionDB optionDB = PollOption.createOrUpdate(realm, pollObject).db;
                optionDBRealmList.add(optionDB);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dbObject.setOptions(optionDBRealmList);
    }

    /**
     * Returns an unmanaged poll with no _id, typed single_choice, holding the given list as it is.
     */
    public static PollDB createPollWithOptions(RealmList<PollOptionDB> options) {
        PollDB pollDB = new PollDB();
        pollDB.setOptions(options);
        pollDB.setType("single_choice");
        return pollDB;
    }

    /**
     * When no user row matches the uid, the null lookup result is still passed to the User
     * constructor.
     */
    public User getUser() {
        UserDB userDB = realm.where(UserDB.class).equalTo("_id", db.getUid()).findFirst();
        return new User(realm, userDB);
    }

    public void vote(String option_id, CallbackWithError callbackWithError) {
        ArrayList<String> optionIds = new ArrayList<>();
        optionIds.add(option_id);
        // The server takes the poll id and a list of option ids; this call sends a one-element
        // list.
        Object[] paramaters = new Object[] { db.get_id(), optionIds };
        String method = "poll.vote";

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(method, paramaters, new JSONStream.StandardRpcCallback() {
            @Override
            public void result(Object result) {
                RealmUtil.executeTransaction(realm.getConfiguration(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        // The local count changes only after the server accepts the vote; for
                        // example, 4 votes become 5 and the option is marked as voted.
                        PollOptionDB pollOptionDB = PollOption.findById(realm, option_id);
                        pollOptionDB.setVoted(true);
                        pollOptionDB.setVotes(pollOptionDB.getVotes() + 1);
                    }
                });
                callbackWithError.run(true, "");
            }

            @Override
            public void error(String error) {
                Timber.e("%s: %s", method, error);
                callbackWithError.run(false, error);
            }
        });
    }

    public void handleServerData(final JSONObject data) {
        // An empty object carries nothing to store, so no transaction is opened.
        if (data.length() == 0) {
            return;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                createOrUpdate(realm, data);
            }
        });
    }

    public void getPoll(final CallbackWithError callback) {
        Object[] parameters = new Object[] { db.get_id() };

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(POLL_QUERY, parameters, new JSONStream.StandardRpcCallback() {
            @Override
            public void result(Object result) {
                // Only a JSON object is accepted; any other result type is reported as a failure
                // and leaves the Realm untouched.
                if (result instanceof JSONObject) {
                    JSONObject pollObject = (JSONObject) result;
                    handleServerData(pollObject);
                    callback.run(true, "");
                } else {
                    callback.run(false, "Unexpected poll response");
                }
            }

            @Override
            public void error(String error) {
                callback.run(false, error);
            }
        });
    }
}
