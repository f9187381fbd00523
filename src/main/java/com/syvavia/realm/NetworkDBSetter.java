/*
 * Applies one set of field values to every NetworkDB row picked out by a list of query commands.
 * Setters record values in a map under JSON key names. execute() builds a NetworkDB query and lets
 * each command shape it. For each match it writes the map, plus that row's _id, through
 * createOrUpdateObjectFromJson and keeps a detached copy. The list of copies reaches callers
 * through an AsyncSubject, from an async Realm transaction on the UI thread, and otherwise settled
 * right after RealmUtil.executeTransaction returns.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.NetworkDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class NetworkDBSetter {

    /**
     * Pending field values keyed by the JSON names that createOrUpdateObjectFromJson reads;
     * calling a setter twice keeps only the later value. applyChanges also writes "_id" into this
     * map, overwriting it once per matched row.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    /**
     * Query commands held by reference from the getter that created this setter; they decide which
     * rows execute() updates.
     */
    private List<Command> commands;


    protected NetworkDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Used by NetworkDBSingleGetter.edit(), which passes in its own command list.
     */
    protected static NetworkDBSetter with(List<Command> commands) {
        return new NetworkDBSetter(commands);
    }


    /**
     * Each setter stores its value under the key shown and returns this for chaining; nothing is
     * written until execute(), and keys never set are left out of the JSON.
     */
    public NetworkDBSetter setName(String name) {
        this.data.put("name", name);
        return this;
    }

    public NetworkDBSetter setLogo(String logo) {
        this.data.put("logo", logo);
        return this;
    }

    public NetworkDBSetter setCover_photo(String cover_photo) {
        this.data.put("cover_photo", cover_photo);
        return this;
    }

    public NetworkDBSetter setDescription(String description) {
        this.data.put("description", description);
        return this;
    }

    public NetworkDBSetter setTheme_color(String theme_color) {
        this.data.put("theme_color", theme_color);
        return this;
    }

    public NetworkDBSetter setAction_color(String action_color) {
        this.data.put("action_color", action_color);
        return this;
    }

    public NetworkDBSetter setNotification_color(String notification_color) {
        this.data.put("notification_color", notification_color);
        return this;
    }

    public NetworkDBSetter setUser_agreement(String user_agreement) {
        this.data.put("user_agreement", user_agreement);
        return this;
    }

    /**
     * int and boolean arguments are boxed into the map and become JSON numbers and booleans.
     */
    public NetworkDBSetter setCommendation_sent_point_value(int commendation_sent_point_value) {
        this.data.put("commendation_sent_point_value", commendation_sent_point_value);
        return this;
    }

    public NetworkDBSetter setCommendation_received_point_value(int commendation_received_point_value) {
        this.data.put("commendation_received_point_value", commendation_received_point_value);
        return this;
    }

    public NetworkDBSetter setCommendation_quota(int commendation_quota) {
        this.data.put("commendation_quota", commendation_quota);
        return this;
    }

    public NetworkDBSetter setSecurity_level(int security_level) {
        this.data.put("security_level", security_level);
        return this;
    }

    public NetworkDBSetter setAllow_simple_announcements(boolean allow_simple_announcements) {
        this.data.put("allow_simple_announcements", allow_simple_announcements);
        return this;
    }

    public NetworkDBSetter setAllow_broadcast(boolean allow_broadcast) {
        this.data.put("allow_broadcast", allow_broadcast);
        return this;
    }

    public NetworkDBSetter setAllow_commendation(boolean allow_commendation) {
        this.data.put("allow_commendation", allow_commendation);
        return this;
    }

    public NetworkDBSetter setAllow_community(boolean allow_community) {
        this.data.put("allow_community", allow_community);
        return this;
    }

    public NetworkDBSetter setAllow_chat(boolean allow_chat) {
        this.data.put("allow_chat", allow_chat);
        return this;
    }

    public NetworkDBSetter setAllow_invite(boolean allow_invite) {
        this.data.put("allow_invite", allow_invite);
        return this;
    }

    public NetworkDBSetter setAllow_account_update(boolean allow_account_update) {
        this.data.put("allow_account_update", allow_account_update);
        return this;
    }

    public NetworkDBSetter setAllow_password_update(boolean allow_password_update) {
        this.data.put("allow_password_update", allow_password_update);
        return this;
    }

    public NetworkDBSetter setAllow_title_update(boolean allow_title_update) {
        this.data.put("allow_title_update", allow_title_update);
        return this;
    }

    public NetworkDBSetter setAllow_status(boolean allow_status) {
        this.data.put("allow_status", allow_status);
        return this;
    }

    public NetworkDBSetter setAllow_mood_sticker(boolean allow_mood_sticker) {
        this.data.put("allow_mood_sticker", allow_mood_sticker);
        return this;
    }

    public NetworkDBSetter setAllow_password_reset(boolean allow_password_reset) {
        this.data.put("allow_password_reset", allow_password_reset);
        return this;
    }

    public NetworkDBSetter setAllow_registration(boolean allow_registration) {
        this.data.put("allow_registration", allow_registration);
        return this;
    }

    public NetworkDBSetter setDefault_tab(String default_tab) {
        this.data.put("default_tab", default_tab);
        return this;
    }

    public NetworkDBSetter setHome_search_disabled(boolean home_search_disabled) {
        this.data.put("home_search_disabled", home_search_disabled);
        return this;
    }

    public NetworkDBSetter setHome_search_chats_disabled(boolean home_search_chats_disabled) {
        this.data.put("home_search_chats_disabled", home_search_chats_disabled);
        return this;
    }

    public NetworkDBSetter setHome_search_messages_disabled(boolean home_search_messages_disabled) {
        this.data.put("home_search_messages_disabled", home_search_messages_disabled);
        return this;
    }

    public NetworkDBSetter setVerificationCode(String verificationCode) {
        this.data.put("verificationCode", verificationCode);
        return this;
    }

    public NetworkDBSetter setVoiceCallLimit(int voiceCallLimit) {
        this.data.put("voiceCallLimit", voiceCallLimit);
        return this;
    }

    public NetworkDBSetter setVideoCallLimit(int videoCallLimit) {
        this.data.put("videoCallLimit", videoCallLimit);
        return this;
    }

    /**
     * Emits one list of detached, updated copies and then completes, or emits only an error; an
     * empty list means no row matched. AsyncSubject keeps that result, so a subscriber that
     * arrives after it settles still receives it.
     */
    public Observable<List<NetworkDB>> execute() {
        final AsyncSubject<List<NetworkDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // The transaction body runs on Realm's background thread with its own Realm
                // instance, so the realm opened here only schedules the work and the finally block
                // can close it. The list passed to onNext is held back until onCompleted fires
                // from the success callback; if the transaction fails, subscribers receive only
                // the error.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(NetworkDBSetter.this.applyChanges(realm));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Failure to open the realm or to schedule the transaction is reported through the
                // subject instead of being thrown.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(realm);
            }
            return asyncSubject;
        } else {
            final List<NetworkDB> updated = new ArrayList<>();
            // One-element array because the anonymous transaction can capture only effectively
            // final locals; it carries an exception out of the body.
            final Exception[] failure = new Exception[1];
            try {
                RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        try {
                            updated.addAll(NetworkDBSetter.this.applyChanges(realm));
                        } catch (Exception e) {
                            failure[0] = e;
                            // Rethrown so that executeTransaction also sees the failure, not only
                            // the record kept here.
                            throw e;
                        }
                    }
                });
            } catch (Exception e) {
                // Takes anything executeTransaction throws, replacing an exception already
                // recorded inside the body.
                failure[0] = e;
            }
            // A recorded failure means onError with no list; otherwise the collected list is
            // emitted and the subject completes.
            if (failure[0] != null) {
                asyncSubject.onError(failure[0]);
            } else {
                asyncSubject.onNext(updated);
                asyncSubject.onCompleted();
            }
        }
        return asyncSubject;
    }

    /**
     * Must run inside a write transaction, because createOrUpdateObjectFromJson writes. Example:
     * with data {name: "A", allow_chat: true} and matches whose ids are "x" and "y", the JSON
     * written is {name: "A", allow_chat: true, _id: "x"}, then the same with _id "y". The returned
     * list holds two copies.
     */
    private List<NetworkDB> applyChanges(Realm realm) {
        final RealmQuery<NetworkDB> realmQuery = realm.where(NetworkDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        List<NetworkDB> networkDBs = new ArrayList<>();
        // All matches are fetched before the loop starts writing to them.
        RealmResults<NetworkDB> temp = realmQuery.findAll();
        for (NetworkDB networkDB : temp) {
            data.put("_id", networkDB.get_id());
            // copyFromRealm detaches the result, so it stays readable after the transaction's
            // Realm is closed.
            NetworkDB copy = realm.copyFromRealm(realm.createOrUpdateObjectFromJson(NetworkDB.class, new JSONObject(data)));
            networkDBs.add(copy);
        }
        return networkDBs;
    }
}
