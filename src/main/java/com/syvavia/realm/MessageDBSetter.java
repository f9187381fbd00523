/*
 * Applies one set of field values to every MessageDB matched by a stored list of Command filters
 * and emits detached copies of the updated rows. Setters fill a shared map. execute runs a Realm
 * transaction, asynchronous on the UI thread and through RealmUtil elsewhere, in which
 * applyChanges queries the matches and rewrites each one from JSON.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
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

public class MessageDBSetter {
    /**
     * Field values shared by every matched row; applyChanges also writes "_id" into this map for
     * each row, and that entry remains after execute.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    /**
     * Filter steps replayed in order on each new query; the list passed in is kept by reference,
     * not copied.
     */
    private List<Command> commands;

    protected MessageDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Called from MessageDBSingleGetter.edit() with that getter's filters.
     */
    protected static MessageDBSetter with(List<Command> commands) {
        return new MessageDBSetter(commands);
    }

    public MessageDBSetter setTid(String tid) {
        data.put("tid", tid);
        return this;
    }

    public MessageDBSetter setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public MessageDBSetter setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public MessageDBSetter setType(String type) {
        data.put("type", type);
        return this;
    }

    public MessageDBSetter setData(String mData) {
        data.put("data", mData);
        return this;
    }

    public MessageDBSetter setThreadSegment(long threadSegment) {
        data.put("threadSegment", threadSegment);
        return this;
    }

    public MessageDBSetter setCreated(long created) {
        data.put("created", created);
        return this;
    }

    public MessageDBSetter setLastEdited(long lastEdited) {
        data.put("lastEdited", lastEdited);
        return this;
    }

    public MessageDBSetter setDeleted(boolean deleted) {
        data.put("deleted", deleted);
        return this;
    }

    public MessageDBSetter setRatio(double ratio) {
        data.put("ratio", ratio);
        return this;
    }

    public MessageDBSetter setSyncState(int syncState) {
        data.put("syncState", syncState);
        return this;
    }

    public MessageDBSetter setReadMoreStatus(int readMoreStatus) {
        data.put("readMoreStatus", readMoreStatus);
        return this;
    }

    public MessageDBSetter setReadByCount(int readByCount) {
        data.put("readByCount", readByCount);
        return this;
    }

    public MessageDBSetter setFormId(String formId) {
        data.put("formId", formId);
        return this;
    }

    public MessageDBSetter setFormTemplateName(String formTemplateName) {
        data.put("formTemplateName", formTemplateName);
        return this;
    }

    public MessageDBSetter setScore(int score) {
        data.put("score", score);
        return this;
    }

    public MessageDBSetter setVotes(int votes) {
        data.put("votes", votes);
        return this;
    }

    public MessageDBSetter setIsVoted(boolean isVoted) {
        data.put("isVoted", isVoted);
        return this;
    }

    public MessageDBSetter setIsReported(boolean isReported) {
        data.put("isReported", isReported);
        return this;
    }

    public MessageDBSetter setTempPath(String tempPath) {
        data.put("tempPath", tempPath);
        return this;
    }
    public Observable<List<MessageDB>> execute() {
        // Holds the list until onCompleted; on error, subscribers receive only the error.
        final AsyncSubject<List<MessageDB>> asyncSubject = AsyncSubject.create();
        if(Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // The body runs on a background thread with its own Realm, so data is read there
                // rather than at this call.
                realm.executeTransactionAsync(new Realm.Transaction() {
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
            } catch (Exception e) {
                asyncSubject.onError(e);
            } finally {
                // Runs once the async transaction is scheduled, before it completes.
                RealmLogger.closeRealm(realm);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // On this path the body itself completes the subject after emitting.
                    asyncSubject.onNext(applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    private List<MessageDB> applyChanges(Realm realm) {
        // Built inside the transaction's Realm because a query cannot cross Realms or threads.
        RealmQuery<MessageDB> q = realm.where(MessageDB.class);
        for (Command c : commands) {
            c.execute(q);
        }

        List<MessageDB> messageDBs = new ArrayList<>();
        // No match yields an empty list, which is still emitted.
        for (MessageDB obj : q.findAll()) {
            // Each pass overwrites "_id" with the current row's id, so each JSON carries that
            // row's id. For example, matches A and B with setDeleted(true) give {deleted: true,
            // _id: A} and then {deleted: true, _id: B}, and a list of two copies.
            data.put("_id", obj.get_id());
            // Unset fields are absent from the JSON; copyFromRealm detaches each result so the
            // list outlives the transaction.
            messageDBs.add(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(MessageDB.class, new JSONObject(data))));
        }

        return messageDBs;
    }
}
