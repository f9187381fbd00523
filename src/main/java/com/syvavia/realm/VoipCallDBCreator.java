/*
 * Builds a VoipCallDB row from column values collected in a map and writes it with
 * createOrUpdateObjectFromJson, which updates the row with the same primary key or inserts a new
 * one. Setters chain from with() and each returns this; createOrUpdateObjectFromJson converts the
 * map to a JSONObject inside a transaction and emits an unmanaged copy of the stored object
 * through an AsyncSubject. On the UI thread the transaction runs through executeTransactionAsync
 * with a Realm from RealmLogger; elsewhere it runs through RealmUtil.executeTransaction.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.voip.model.VoipCallDB;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * <h1>Info:</h1><br>
 * <b>Description: </b><br>
 * Column <strong>"_id"</strong> is required.<br>
 *
 */
public class VoipCallDBCreator {

    /**
     * Column name to value; only columns that were set go into the JSON object, and a repeated
     * setter keeps its last value.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected VoipCallDBCreator() {}

    public static VoipCallDBCreator with() {
        return new VoipCallDBCreator();
    }

    /**
     * createOrUpdateObjectFromJson matches on this value to choose between updating an existing
     * call row and inserting a new one.
     */
    public VoipCallDBCreator set_id(String _id) {
        data.put("_id", _id);
        return this;
    }

    public VoipCallDBCreator setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public VoipCallDBCreator setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public VoipCallDBCreator setType(String type) {
        data.put("type", type);
        return this;
    }

    public VoipCallDBCreator setName(String name) {
        data.put("name", name);
        return this;
    }

    public VoipCallDBCreator setEncryptionKey(String encryptionKey) {
        data.put("encryptionKey", encryptionKey);
        return this;
    }

    /**
     * Stored boxed as a Long and written as a JSON number, as with the other long setters.
     */
    public VoipCallDBCreator setCreatedAt(long createdAt) {
        data.put("createdAt", createdAt);
        return this;
    }

    /**
     * Stored boxed as a Boolean; the primitive parameter means this setter cannot store null.
     */
    public VoipCallDBCreator setIsActive(boolean isActive) {
        data.put("isActive", isActive);
        return this;
    }

    public VoipCallDBCreator setServerTimestamp(String serverTimestamp) {
        data.put("serverTimestamp", serverTimestamp);
        return this;
    }

    public VoipCallDBCreator setMode(String mode) {
        data.put("mode", mode);
        return this;
    }

    public VoipCallDBCreator setAgoraCallId(String agoraCallId) {
        data.put("agoraCallId", agoraCallId);
        return this;
    }

    public VoipCallDBCreator setCreatedTimestamp(long createdTimestamp) {
        data.put("createdTimestamp", createdTimestamp);
        return this;
    }

    public VoipCallDBCreator setStartedAt(long startedAt) {
        data.put("startedAt", startedAt);
        return this;
    }

    public VoipCallDBCreator setRejectCall(boolean rejectCall) {
        data.put("rejectCall", rejectCall);
        return this;
    }

    public Observable<VoipCallDB> createOrUpdateObjectFromJson() {
        // AsyncSubject releases only its last value, and only on completion, so subscribers see
        // the stored call together with completion, or only an error.
        final AsyncSubject<VoipCallDB> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // Declared outside the try so the finally block can pass it to closeRealm even when it
            // is still null.
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // executeTransactionAsync returns immediately, so the finally block runs before
                // the transaction body or either callback.
                temp.executeTransactionAsync(
                        new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The copy is unmanaged, so it can be handed to subscribers on
                                // other threads after the worker's transaction ends.
                                asyncSubject.onNext(
                                        realm.copyFromRealm(
                                                realm.createOrUpdateObjectFromJson(VoipCallDB.class, new JSONObject(data))
                                        )
                                );
                            }
                        },
                        new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // Completion after the commit releases the value emitted in the
                                // body.
                                asyncSubject.onCompleted();
                            }
                        },
                        new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                // On failure the transaction is rolled back and subscribers get
                                // only this error, never the value emitted earlier.
                                asyncSubject.onError(error);
                            }
                        }
                );
            } catch (Exception e) {
                // Errors while starting the transaction, such as getting the instance, reach
                // subscribers through the subject.
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // Copied because the transaction's Realm closes after the write, before
                    // subscribers read the row.
                    asyncSubject.onNext(
                            realm.copyFromRealm(
                                    realm.createOrUpdateObjectFromJson(VoipCallDB.class, new JSONObject(data))
                            )
                    );
                    asyncSubject.onCompleted();
                }
            });
        }
        // On the UI thread this returns before the write completes; subscribers receive the call
        // once the subject completes.
        return asyncSubject;
    }
}
