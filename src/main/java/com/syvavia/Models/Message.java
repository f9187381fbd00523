package com.syvavia.Models;

import android.support.annotation.Nullable;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.thread_.model.Meta;
import com.google.common.collect.Lists;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class Message {
    private Realm realm;
    public MessageDB db;
    private boolean commendationQueried;

    public Message(Realm realm, MessageDB db) {
        this.db = db;
        this.realm = realm;
    }

    /**
     * Writes to Realm, so it must run inside a write transaction on the given Realm.
     */
    public static Message createOrUpdate(Realm realm, JSONObject json) {
        MessageDB db = realm.where(MessageDB.class).equalTo("_id", json.optString("_id")).findFirst();
        // The unread estimate goes up only when the message is new to this device, so a
        // re-delivered message is not counted twice.
        if (db == null) {
            db = realm.createOrUpdateObjectFromJson(MessageDB.class, json);
            // A new message with a thread segment raises the group's unread estimate
            if (db.getThreadSegment() > 0) {
                GroupDB group = GroupDBGetter.with()._idEqualTo(db.getGid()).get(realm);
                if (group != null) {
                    GroupType groupType = GroupType.fromApiString(group.getType());
                    if (GroupType.PRIVATE.equals(groupType)
                            || GroupType.NETWORK.equals(groupType)
                            || GroupType.PUBLIC_WORKSPACE.equals(groupType)
                            ) {
                        group.setUnreadCountEstimate(group.getUnreadCountEstimate() + 1);
                    }
                }
            }
        }

        // Runs for new and existing rows alike, so the values it derives, such as encrypted data,
        // replace what the raw import wrote.
        Message.update(db, json);

        JSONObject metaJson = json.optJSONObject("meta");
        if (metaJson != null) {
            db.setMeta(Meta.createOrUpdate(realm, metaJson));
        }

        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            User.createOrUpdate(realm, user);
        }

        JSONObject commendation = json.optJSONObject("commendation");
        if (commendation != null) {
            Commendation.createOrUpdate(realm, commendation);
        }
        return new Message(realm, db);
    }

    private static void update(MessageDB db, JSONObject json) {
        // updateData chooses encryption from the type already stored on the row. This method never
        // sets the type.
        Message.updateData(db, json.optString("data"));

        db.setUid(json.optString("uid"));
        db.setGid(json.optString("gid"));
        db.setTid(json.optString("tid"));
        db.setLastEdited(json.optLong("lastEdited"));
        db.setCreated(json.optLong("created"));
        db.setThreadSegment(json.optLong("threadSegment"));
        db.setRatio(json.optDouble("ratio"));
        db.setDeleted(json.optBoolean("deleted"));
        db.setReadByCount(json.optInt("readByCount"));

        // The form fields are reset to "" when absent, so values from an earlier sync do not
        // linger.
        if (json.has("meta") && json.optJSONObject("meta") != null) {
            JSONObject meta = json.optJSONObject("meta");
            db.setFormId(meta.optString("formID"));
            if (meta.has("templateName") && meta.optJSONObject("templateName") != null) {
                JSONObject templateName = meta.optJSONObject("templateName");
                db.setFormTemplateName(templateName.optString("default"));
            } else {
                db.setFormTemplateName("");
            }
        } else {
            db.setFormId("");
            db.setFormTemplateName("");
        }

        // Runs after the meta branch, so form.id wins over meta.formID when both are present.
        if (json.has("form") && json.optJSONObject("form") != null) {
            JSONObject form = json.optJSONObject("form");
            db.setFormId(form.optString("id"));
        }

        String uid = json.optString("uid");
        JSONObject user = json.optJSONObject("user");
        if(uid == null || user == null) {
            String userMismatchMessage = String.format("gid:%s tid:%s mid:%s uid:%s user:%s", db.getGid(), db.getTid(), db.get_id(), uid, user);
            Timber.e(new Exception(userMismatchMessage), userMismatchMessage);
        } else {
            if(!uid.equals(user.optString("_id"))) {
                String userMismatchMessage = String.format("gid:%s tid:%s mid:%s uid:%s user:%s", db.getGid(), db.getTid(), db.get_id(), uid, user.optString("_id"));
                Timber.e(new Exception(userMismatchMessage), userMismatchMessage);
            }
        }
    }

    /**
     * Text messages are encrypted under their own _id, so _id and type must be set before this
     * call. Other types are stored as given.
     */
    public static void updateData(MessageDB message, String data) {
        MessageType type = MessageType.fromApiString(message.getType());
        if (MessageType.TEXT.equals(type)) {
            // Encrypt message when message type is text
            message.setData(KMS.get().encrypt(message.get_id(), data));
        } else {
            message.setData(data);
        }
    }

    /**
     * Raises readByCount on the current user's own messages in the thread. The lessThan filter
     * means counts are never lowered here.
     */
    public static void updateReadByCount(Realm realm, String tid, int readByCount) {
        String myUserId = AccountDBGetter.with().first().get().getUser().get_id();
        RealmResults<MessageDB> messageDBs = realm.where
                (MessageDB.class)
                .equalTo("tid", tid)
                .equalTo("uid", myUserId)
                .lessThan("readByCount", readByCount)
                .findAll();
        // Copied into a plain list because each update drops the row from the live query, which
        // would disturb direct iteration over the results.
        List<MessageDB> messages = Lists.newArrayList(messageDBs);
        for (MessageDB message : messages) {
            message.setReadByCount(readByCount);
        }
    }

    public User getUser() {
        UserDB userDB = realm.where(UserDB.class)
                .equalTo("_id", db.getUid())
                .findFirst();
        return new User(realm, userDB);
    }

    public Thread getThread() {
        ThreadDB thread = realm.where(ThreadDB.class).equalTo("_id", this.db.getTid()).findFirst();
        return new Thread(realm, thread);
    }

    /**
     * Returns null while the commendation is not cached locally. commendationQueried stops this
     * instance from fetching repeatedly, and a failed fetch clears it so a later call retries.
     */
    public Commendation getCommendation() {
        Commendation commendation = null;
        MessageType messageType = MessageType.fromApiString(db.getType());

        if (MessageType.COMMENDATION.equals(messageType)) {
            CommendationDB commendationDB = Commendation.findById(realm, this.db.getData());

            if (commendationDB != null || commendationQueried) {
                commendation = new Commendation(realm, Commendation.findById(realm, this.db.getData()));
            } else {
                commendationQueried = true;
                Commendation.queryForCommendation(this.db.getData(), new Commendation.CallbackWithErrorAndCommendationId() {
                    @Override
                    public void run(boolean success, String errorMessage, String commendationId) {
                        if (!success) {
                            commendationQueried = false;
                        }
                    }
                });
            }
        }
        return commendation;
    }

    public boolean isMine() {
        return getUser().isSelf();
    }

    /**
     * Only moves the thread's last activity forward, then passes the same timestamp upward through
     * Thread.
     */
    public void updateParentLastActivity() {
        ThreadDB threadDB = ThreadDBGetter.with()._idEqualTo(db.getTid()).get(realm);
        if(threadDB != null && db.getCreated() > threadDB.getLastActivity()) {
            threadDB.setLastActivity(db.getCreated());
            new Thread(realm, threadDB).updateParentLastActivity();
        }
    }

    /**
     * Returns null when there is no signed-in user id, otherwise the id of the created or edited
     * message. It opens its own transaction, so callers must not already be in one.
     */
    public static String createComment(Realm realm, String threadId, @Nullable String messageId, String comment) {
        if (AccountDBGetter.with().first().get() == null
                || AccountDBGetter.with().first().get().getUser() == null
                || AccountDBGetter.with().first().get().getUser().get_id() == null) {
            return null;
        }

        ThreadDB threadDB = ThreadDBGetter.with()._idEqualTo(threadId).get(realm);

        realm.beginTransaction();

        final MessageDB newMessage;

        // An edit keeps the original created time and stamps lastEdited. A new message gets a
        // fresh ObjectId, a created time and zero votes.
        if(messageId != null) {
            // Set local properties
            newMessage = MessageDBGetter.with()._idEqualTo(messageId).get(realm);
            newMessage.set_id(messageId);
            newMessage.setLastEdited(AppManager.getInstance().getServerAdjustedCurrentTime());

        } else {
            newMessage = realm.createObject(MessageDB.class, new ObjectId().toString());
            // Set local properties
            newMessage.setCreated(AppManager.getInstance().getServerAdjustedCurrentTime());
            newMessage.setVotes(0);

        }

        newMessage.setUid(AccountDBGetter.with().first().get().getUser().get_id());
        newMessage.setTid(threadDB.get_id());
        newMessage.setGid(threadDB.getGid());
        // The type is set before updateData because the encryption choice reads it.
        newMessage.setType(MessageType.UNLOCK.name().toLowerCase());
        newMessage.setSyncState(SyncState.SyncNeeded);
        Message.updateData(newMessage, comment);

        threadDB.setArchived(false);
        // For an edit this is the message's original created time, not the edit time.
        threadDB.setLastActivity(newMessage.getCreated());
        threadDB.setReadByCount(1);

        GroupDB group = GroupDBGetter.with()._idEqualTo(threadDB.getGid()).get(realm);
        if (group != null) {
            group.setLastActivity(newMessage.getCreated());
        }

        realm.commitTransaction();

        // Sync is signalled only after commit, so the sync pass sees the written rows.
        SyncEventBus.notifySyncNeeded(newMessage.getClass());

        return newMessage.get_id();
    }
}
