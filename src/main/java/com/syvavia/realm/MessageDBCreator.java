/*
 * Collects MessageDB field values through chained setters and writes them as a single Realm object
 * built from JSON, emitting a detached copy of the stored result. The setters only fill the map,
 * and nothing touches Realm until createOrUpdateObjectFromJson is called. That method uses an
 * async transaction on the UI thread and a RealmUtil transaction elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class MessageDBCreator {
    /**
     * Maps field name to value; setting a key twice keeps the last value, and keys never set are
     * left out of the JSON entirely.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected MessageDBCreator() {
    }

    /**
     * Each call returns a new builder with an empty map, so builders do not share values.
     */
    public static MessageDBCreator with() {
        return new MessageDBCreator();
    }

    public MessageDBCreator set_id(String _id) {
        // Realm's createOrUpdateObjectFromJson chooses between update and insert by the class's
        // primary-key value in the JSON.
        data.put("_id", _id);
        return this;
    }

    public MessageDBCreator setTid(String tid) {
        data.put("tid", tid);
        return this;
    }

    public MessageDBCreator setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public MessageDBCreator setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public MessageDBCreator setType(String type) {
        data.put("type", type);
        return this;
    }

    public MessageDBCreator setData(String mData) {
        data.put("data", mData);
        return this;
    }

    public MessageDBCreator setThreadSegment(long threadSegment) {
        // Boxed as a Long, so the JSON value stays numeric.
        data.put("threadSegment", threadSegment);
        return this;
    }

    public MessageDBCreator setCreated(long created) {
        data.put("created", created);
        return this;
    }

    public MessageDBCreator setLastEdited(long lastEdited) {
        data.put("lastEdited", lastEdited);
        return this;
    }

    public MessageDBCreator setDeleted(boolean deleted) {
        data.put("deleted", deleted);
        return this;
    }

    public MessageDBCreator setRatio(double ratio) {
        data.put("ratio", ratio);
        return this;
    }

    public MessageDBCreator setSyncState(int syncState) {
        data.put("syncState", syncState);
        return this;
    }

    public MessageDBCreator setReadMoreStatus(int readMoreStatus) {
        data.put("readMoreStatus", readMoreStatus);
        return this;
    }

    public MessageDBCreator setReadByCount(int readByCount) {
        data.put("readByCount", readByCount);
        return this;
    }

    public MessageDBCreator setFormId(String formId) {
        data.put("formId", formId);
        return this;
    }

    public MessageDBCreator setFormTemplateName(String formTemplateName) {
        data.put("formTemplateName", formTemplateName);
        return this;
    }

    public MessageDBCreator setScore(int score) {
        data.put("score", score);
        return this;
    }

    public MessageDBCreator setVotes(int votes) {
        data.put("votes", votes);
        return this;
    }

    public MessageDBCreator setIsVoted(boolean isVoted) {
        data.put("isVoted", isVoted);
        return this;
    }

    public MessageDBCreator setIsReported(boolean isReported) {
        data.put("isReported", isReported);
        return this;
    }

    public MessageDBCreator setTempPath(String tempPath) {
        data.put("tempPath", tempPath);
        return this;
    }

    public Observable<MessageDB> createOrUpdateObjectFromJson() {
        // An AsyncSubject holds the emitted message until onCompleted and then gives it to current
        // and later subscribers; on error only the error is delivered.
        final AsyncSubject<MessageDB> asyncSubject = AsyncSubject.create();
        if(Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // executeTransactionAsync runs the body on a background thread with its own Realm
                // instance, so the map is read when that body runs, not when this method is
                // called; setters called in between still apply.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // copyFromRealm returns a detached MessageDB, so the emitted value
                        // outlives the transaction's Realm.
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(MessageDB.class, new JSONObject(data))));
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
                asyncSubject.onError(e);
            } finally {
                // Runs as soon as the async transaction is scheduled, not after it finishes.
                RealmLogger.closeRealm(realm);
            }
        } else {
            // Off the UI thread there is no success callback, so the body itself emits and then
            // completes.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(MessageDB.class, new JSONObject(data))));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }
}
