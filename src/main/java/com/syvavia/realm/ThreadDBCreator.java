/*
 * Collects field values for a ThreadDB record and writes them in one create-or-update. Each setter
 * stores its value under the field's name in a map, boxing primitive values. Setting a field twice
 * keeps the last value, and unset fields never appear. createOrUpdateObjectFromJson turns the map
 * into a JSONObject inside a Realm transaction, which runs asynchronously on the UI thread and
 * through RealmUtil elsewhere. It emits an unmanaged copy of the stored object on the returned
 * AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Creator class to store and persist data inside Realm database
 * Insertion properties are stored from setter method
 */
public class ThreadDBCreator {

    /**
     * Only keys put here by setters reach the JSON, and the map starts empty for each with() call.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    //====
    // Constructor
    //====
    // Protected so instances are created through with()
    protected ThreadDBCreator() {}

    //====
    // Syntax friendly entry for creating ThreadDBCreator
    //====
    public static ThreadDBCreator with() {
        return new ThreadDBCreator();
    }

    public ThreadDBCreator set_id(String _id) {
        this.data.put("_id", _id);
        return this;
    }

    public ThreadDBCreator setUid(String uid) {
        this.data.put("uid", uid);
        return this;
    }

    public ThreadDBCreator setGid(String gid) {
        this.data.put("gid", gid);
        return this;
    }

    public ThreadDBCreator setName(String name) {
        this.data.put("name", name);
        return this;
    }

    public ThreadDBCreator setType(String type) {
        this.data.put("type", type);
        return this;
    }

    /**
     * Primitive arguments are autoboxed; for example, setIsUnread(true) stores a Boolean and
     * setOpenCount(3) stores an Integer, and JSONObject keeps those types.
     */
    public ThreadDBCreator setIsUnread(boolean isUnread) {
        this.data.put("isUnread", isUnread);
        return this;
    }

    public ThreadDBCreator setOpenCount(int openCount) {
        this.data.put("openCount", openCount);
        return this;
    }

    public ThreadDBCreator setReadByCount(int readByCount) {
        this.data.put("readByCount", readByCount);
        return this;
    }

    public ThreadDBCreator setMessageCount(int messageCount) {
        this.data.put("messageCount", messageCount);
        return this;
    }

    public ThreadDBCreator setReadToSegment(int readToSegment) {
        this.data.put("readToSegment", readToSegment);
        return this;
    }

    public ThreadDBCreator setLastActivity(long lastActivity) {
        this.data.put("lastActivity", lastActivity);
        return this;
    }

    public ThreadDBCreator setCreated(long created) {
        this.data.put("created", created);
        return this;
    }

    public ThreadDBCreator setSyncState(int syncState) {
        this.data.put("syncState", syncState);
        return this;
    }

    public ThreadDBCreator setArchived(boolean archived) {
        this.data.put("archived", archived);
        return this;
    }

    public ThreadDBCreator setIsDeleted(boolean isDeleted) {
        this.data.put("isDeleted", isDeleted);
        return this;
    }

    public ThreadDBCreator setLastReadMessageCreateTime(long lastReadMessageCreateTime) {
        this.data.put("lastReadMessageCreateTime", lastReadMessageCreateTime);
        return this;
    }

    public ThreadDBCreator setScore(double score) {
        this.data.put("score", score);
        return this;
    }

    public ThreadDBCreator setVotes(int votes) {
        this.data.put("votes", votes);
        return this;
    }

    public ThreadDBCreator setIsVoted(boolean isVoted) {
        this.data.put("isVoted", isVoted);
        return this;
    }

    public ThreadDBCreator setIsReported(boolean isReported) {
        this.data.put("isReported", isReported);
        return this;
    }

    public ThreadDBCreator setDetails(String details) {
        this.data.put("details", details);
        return this;
    }

    public ThreadDBCreator setPollId(String pollId) {
        this.data.put("pollId", pollId);
        return this;
    }

    public ThreadDBCreator setIsFavorite(boolean isFavorite) {
        this.data.put("isFavorite", isFavorite);
        return this;
    }

    //====
    // Realm write chain
    //====
    public Observable<ThreadDB> createOrUpdateObjectFromJson() {

        // The AsyncSubject releases the copied object only once onCompleted runs; if an error
        // arrives first, subscribers see only the error.
        final AsyncSubject<ThreadDB> asyncSubject = AsyncSubject.create();

        // The thread decides the write path: an async transaction on the UI thread, or
        // RealmUtil.executeTransaction with RealmLogger's configuration elsewhere.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The body builds the JSONObject from data only when it runs, so setters called on
                // this creator before then change what is written.
                temp.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // copyFromRealm returns an unmanaged copy, so the object emitted from
                            // the transaction's thread can be used by subscribers on other
                            // threads.
                            asyncSubject.onNext(
                                realm.copyFromRealm(
                                    realm.createOrUpdateObjectFromJson(ThreadDB.class, new JSONObject(data))
                                )
                            );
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
            } catch (Exception ex) {
                // Catches failures from opening the Realm or scheduling the transaction.
                asyncSubject.onError(ex);
            } finally {
                // temp is closed as soon as scheduling returns or fails; the write itself uses the
                // realm passed to execute.
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {

                    // This path emits a copy of the object so it remains usable after the
                    // transaction's Realm closes.
                    asyncSubject.onNext(
                        realm.copyFromRealm(
                            realm.createOrUpdateObjectFromJson(ThreadDB.class, new JSONObject(data))
                        )
                    );

                }
            });
            // Completion is signalled only after executeTransaction returns, so subscribers get
            // the copy after the body has run.
            asyncSubject.onCompleted();
        }

        // Because AsyncSubject replays its last value, subscribers that attach after completion
        // still receive the copy.
        return asyncSubject;
    }

}
