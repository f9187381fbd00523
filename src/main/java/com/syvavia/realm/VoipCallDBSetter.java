/*
 * Collects field values through chained setters and writes them onto every VoipCallDB record that
 * the command list selects. `execute()` runs `applyChanges` inside a Realm transaction. On the UI
 * thread it uses Realm's asynchronous transaction; otherwise it goes through
 * `RealmUtil.executeTransaction`. The updated records are published as detached copies through an
 * `AsyncSubject`, so subscribers get the list only once the subject completes. All setters must be
 * called before `execute()`, because `applyChanges` reads the shared map at that moment.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.voip.model.VoipCallDB;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class VoipCallDBSetter {

    /**
     * Keys are VoipCallDB JSON field names, and only keys that were set end up in the JSON handed
     * to Realm. `applyChanges` also stores `_id` here, so that key stays in the map after an
     * execute.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    private List<Command> commands;

    protected VoipCallDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * Static factory used by `VoipCallDBSingleGetter.edit()`, which passes its own command list so
     * the setter targets the same query.
     */
    protected static VoipCallDBSetter with(List<Command> commands) {
        return new VoipCallDBSetter(commands);
    }

    
    public VoipCallDBSetter setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    
    public VoipCallDBSetter setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    
    public VoipCallDBSetter setType(String type) {
        data.put("type", type);
        return this;
    }

    
    public VoipCallDBSetter setName(String name) {
        data.put("name", name);
        return this;
    }

    
    public VoipCallDBSetter setEncryptionKey(String encryptionKey) {
        data.put("encryptionKey", encryptionKey);
        return this;
    }

    
    public VoipCallDBSetter setCreatedAt(long createdAt) {
        data.put("createdAt", createdAt);
        return this;
    }

    
    public VoipCallDBSetter setIsActive(boolean isActive) {
        data.put("isActive", isActive);
        return this;
    }

    
    public VoipCallDBSetter setServerTimestamp(String serverTimestamp) {
        data.put("serverTimestamp", serverTimestamp);
        return this;
    }

    
    public VoipCallDBSetter setMode(String mode) {
        data.put("mode", mode);
        return this;
    }

    
    public VoipCallDBSetter setAgoraCallId(String agoraCallId) {
        data.put("agoraCallId", agoraCallId);
        return this;
    }

    
    public VoipCallDBSetter setCreatedTimestamp(long createdTimestamp) {
        data.put("createdTimestamp", createdTimestamp);
        return this;
    }

    
    public VoipCallDBSetter setStartedAt(long startedAt) {
        data.put("startedAt", startedAt);
        return this;
    }

    
    public VoipCallDBSetter setRejectCall(boolean rejectCall) {
        data.put("rejectCall", rejectCall);
        return this;
    }

    /**
     * The returned subject emits a single list and then completes, or emits an error. Because an
     * `AsyncSubject` only delivers its last value on completion, late subscribers still receive
     * the result.
     */
    public Observable<List<VoipCallDB>> execute() {
        final AsyncSubject<List<VoipCallDB>> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The list is pushed here, but subscribers see it only when `onSuccess`
                        // completes the subject. A failed commit reaches them as `onError` instead
                        // of a list.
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
                RealmLogger.closeRealm(temp);
            }
        } else {
            // Off the UI thread, the transaction body emits and completes the subject itself, with
            // no separate success callback.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Returns one detached copy per matched record. An empty match emits an empty list and writes
     * nothing.
     */
    private List<VoipCallDB> applyChanges(Realm realm) {
        RealmQuery<VoipCallDB> realmQuery = realm.where(VoipCallDB.class);

        // Each command narrows the same query in list order before `findAll` runs.
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        final List<VoipCallDB> realmList = new ArrayList<>();
        for (VoipCallDB realmObject : realmQuery.findAll()) {
            // Overwriting `_id` on every pass makes the JSON address the current record's primary
            // key. For example, matches with ids a and b give two updates carrying the same field
            // values.
            data.put("_id", realmObject.get_id());
            // `copyFromRealm` detaches the result so it stays readable after the transaction's
            // Realm is gone.
            final VoipCallDB realmResult = realm.copyFromRealm(realm.createOrUpdateObjectFromJson(VoipCallDB.class, new JSONObject(data)));
            realmList.add(realmResult);
        }

        return realmList;
    }

}
