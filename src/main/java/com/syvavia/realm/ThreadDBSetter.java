/*
 * Collects field values for ThreadDB records in a map and writes them onto every record matched by
 * a list of query commands, emitting detached copies of the updated records. Each setter stores
 * one entry under the field's JSON key and returns the same builder, so calls chain. execute then
 * runs applyChanges inside a Realm write transaction. The commands list is kept by reference, not
 * copied. On the UI thread the write is handed to Realm's async transaction; on other threads it
 * runs on the calling thread through RealmUtil.executeTransaction.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;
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

public class ThreadDBSetter {

    /**
     * Maps field name to value and is turned into a JSONObject for each matched record. Only keys
     * that a setter has put are present, and setting the same field twice keeps the last value.
     */
    private final HashMap<String, Object> data;
    private List<Command> commands;

    /**
     * The commands list is stored as given, so later changes to that list change which records
     * execute updates.
     */
    protected ThreadDBSetter(List<Command> commands) {
        this.data = new HashMap<>();
        this.commands = commands;
    }

    protected static ThreadDBSetter with(List<Command> commands) {
        return new ThreadDBSetter(commands);
    }

    public ThreadDBSetter setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public ThreadDBSetter setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public ThreadDBSetter setName(String name) {
        data.put("name", name);
        return this;
    }

    public ThreadDBSetter setType(String type) {
        data.put("type", type);
        return this;
    }

    public ThreadDBSetter setIsUnread(boolean isUnread) {
        data.put("isUnread", isUnread);
        return this;
    }

    public ThreadDBSetter setOpenCount(int openCount) {
        data.put("openCount", openCount);
        return this;
    }

    public ThreadDBSetter setReadByCount(int readByCount) {
        data.put("readByCount", readByCount);
        return this;
    }

    public ThreadDBSetter setMessageCount(int messageCount) {
        data.put("messageCount", messageCount);
        return this;
    }

    public ThreadDBSetter setReadToSegment(int readToSegment) {
        data.put("readToSegment", readToSegment);
        return this;
    }

    public ThreadDBSetter setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    public ThreadDBSetter setCreated(long created) {
        data.put("created", created);
        return this;
    }

    public ThreadDBSetter setSyncState(int syncState) {
        data.put("syncState", syncState);
        return this;
    }

    public ThreadDBSetter setArchived(boolean archived) {
        data.put("archived", archived);
        return this;
    }

    public ThreadDBSetter setIsDeleted(boolean isDeleted) {
        data.put("isDeleted", isDeleted);
        return this;
    }

    public ThreadDBSetter setLastReadMessageCreateTime(long lastReadMessageCreateTime) {
        data.put("lastReadMessageCreateTime", lastReadMessageCreateTime);
        return this;
    }

    public ThreadDBSetter setScore(double score) {
        data.put("score", score);
        return this;
    }

    public ThreadDBSetter setVotes(int votes) {
        data.put("votes", votes);
        return this;
    }

    public ThreadDBSetter setIsVoted(boolean isVoted) {
        data.put("isVoted", isVoted);
        return this;
    }

    public ThreadDBSetter setIsReported(boolean isReported) {
        data.put("isReported", isReported);
        return this;
    }

    public ThreadDBSetter setDetails(String details) {
        data.put("details", details);
        return this;
    }

    public ThreadDBSetter setPollId(String pollId) {
        data.put("pollId", pollId);
        return this;
    }

    public ThreadDBSetter setIsFavorite(boolean isFavorite) {
        data.put("isFavorite", isFavorite);
        return this;
    }

    /**
     * The returned AsyncSubject delivers a value only when onCompleted is called, so subscribers
     * see the list once the transaction has succeeded. If onError fires instead, the earlier
     * onNext value is dropped and only the error is delivered.
     */
    public Observable<List<ThreadDB>> execute() {
        final AsyncSubject<List<ThreadDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // The transaction body runs on Realm's background thread, and onSuccess or onError
                // runs back on this thread after the commit or rollback.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(applyChanges(realm));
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
            } catch (Exception error) {
                asyncSubject.onError(error);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            // Anonymous classes can only capture effectively final locals, so the result and any
            // failure are passed out through a one-element list and a one-element array.
            final List<List<ThreadDB>> committed = new ArrayList<>();
            final Exception[] failure = new Exception[1];
            try {
                RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        try {
                            committed.add(applyChanges(realm));
                        } catch (Exception error) {
                            // Recording the error here keeps it visible below whether or not
                            // RealmUtil.executeTransaction rethrows it. Rethrowing lets the helper
                            // treat the transaction as failed.
                            failure[0] = error;
                            throw error;
                        }
                    }
                });
            } catch (Exception error) {
                failure[0] = error;
            }
            // Emitting only after the helper has returned means that a failure recorded at either
            // point wins over a result added before it.
            if (failure[0] != null) {
                asyncSubject.onError(failure[0]);
            } else if (!committed.isEmpty()) {
                asyncSubject.onNext(committed.get(0));
                asyncSubject.onCompleted();
            }
        }
        return asyncSubject;
    }

    /**
     * Builds the query from the commands in list order. For each match it puts that record's _id
     * into the shared data map and upserts the map as JSON, so every match gets the same field
     * values under its own key. Example: two matches with ids a and b after setName("x") give two
     * upserts, {name:x,_id:a} then {name:x,_id:b}.
     */
    private List<ThreadDB> applyChanges(Realm realm) {
        RealmQuery<ThreadDB> realmQuery = realm.where(ThreadDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        List<ThreadDB> results = new ArrayList<>();
        for (ThreadDB result : realmQuery.findAll()) {
            // _id is overwritten on each pass, and the entry stays in data after the loop ends.
            data.put("_id", result.get_id());
            result = realm.createOrUpdateObjectFromJson(ThreadDB.class, new JSONObject(data));
            // copyFromRealm detaches the object, so the list stays readable after this Realm is
            // closed.
            results.add(realm.copyFromRealm(result));
        }
        return results;
    }
}
