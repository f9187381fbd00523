/*
 * Reads and changes stored VoIP call records (VoipCallDB) in Realm. Most static helpers run their
 * work in an asynchronous write transaction through RealmUtil with the RealmLogger configuration,
 * so their effects land later. Of these, only setRejectCall and setNotRejectCall hand back an
 * observable for completion. Server data enters through the createOrUpdate methods, which upsert
 * by primary key and fill in derived fields. setActiveCall, the setDirectCall methods and
 * setRejectCall flip the active and rejected flags. Instances wrap a Realm and one record for
 * simple reads.
 */
package com.syvavia.Models;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.VoipCallDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.model.VoipDataResult;
import com.google.common.base.Objects;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

import timber.log.Timber;

/**
 * Instances hold a managed record tied to the given Realm, so they are usable only on that Realm's
 * thread and only while it stays open.
 */
public class VoipCall {
    Realm realm;
    VoipCallDB db;

    protected VoipCall(Realm realm, VoipCallDB db) {
        this.db = db;
        this.realm = realm;
    }

    public static RealmResults<VoipCallDB> findAll(Realm realm) {
        return realm.where(VoipCallDB.class).findAll();
    }

    public static VoipCallDB findById(Realm realm, String callId) {
        return realm.where(VoipCallDB.class).equalTo("_id", callId).findFirst();
    }

    public static RealmResults<VoipCallDB> findAllActive(Realm realm) {
        return realm.where(VoipCallDB.class).equalTo("isActive", true).findAll();
    }

    /**
     * findFirstAsync returns at once with an object that is filled in later. Check isLoaded before
     * reading it, and after loading use isValid to know whether any record matched.
     */
    public static VoipCallDB findAsyncById(Realm realm, String callId) {
        return realm.where(VoipCallDB.class).equalTo("_id", callId).findFirstAsync();
    }

    /**
     * The result replays the id to a subscriber that attaches after the transaction has run. If no
     * call matches cid, nothing is emitted and the subject never completes.
     */
    public static Observable<String> setRejectCall(final String cid) {
        // Emissions come from inside the async transaction, on the thread that runs it, before the
        // write has committed.
        ReplaySubject<String> subject = ReplaySubject.create();
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                VoipCallDB callDB = findById(realm, cid);
                if (callDB != null) {

                    // Group calls are only flagged as rejected and keep their active state. Every
                    // other type is deactivated locally, and the server is told through the
                    // v1/voip.reject RPC with cid as its parameter.
                    if ("group".equals(callDB.getType())) {
                        callDB.setRejectCall(true);
                    } else {

                        callDB.setActive(false);
                        AppManager appManager = AppManager.getInstance();
                        // The RPC is issued from inside the transaction. Its outcome is only
                        // logged and never changes the stored record.
                        appManager.stream.rpcWithParametersAndStandardCallback(
                                "v1/voip.reject", cid, new JSONStream.StandardRpcCallback() {
                                    @Override
                                    public void error(String error) {
                                        Timber.e("v1/voip.reject: %s", error);

                                    }

                                    @Override
                                    public void result(Object result) {
                                        Timber.d("v1/voip.reject: %s", result);

                                    }
                                });

                    }
                    subject.onNext(cid);
                    subject.onCompleted();

                }

            }
        });


        return subject;
    }

    /**
     * Returns the record's creation timestamp. This is separate from startedAt, which setStartTime
     * writes and the static getStartTime reads.
     */
    public long getStartTime() {
        return db.getCreatedTimestamp();
    }

    /**
     * Does nothing when no record has callId. Unlike setDirectCallActiveOnlyOne, it leaves other
     * calls untouched.
     */
    public static void setActiveCall(final String callId, final boolean state) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                final VoipCallDB voipCallDB = findById(realm, callId);
                if (voipCallDB != null) {
                    Timber.d("callId %s setActive %s", callId, state);
                    voipCallDB.setActive(state);
                }
            }
        });
    }

    public boolean isActiveCall() {
        return db.isActive();
    }

    public static VoipCall newInstance(Realm realm, VoipCallDB db) {

        return new VoipCall(realm, db);
    }

    /**
     * If no record matches callId, the wrapper holds a null record, and isActiveCall or
     * getStartTime on it then throw NullPointerException.
     */
    public static VoipCall newInstance(Realm realm, String callId) {
        final VoipCallDB voipCallDB = findById(realm, callId);

        return newInstance(realm, voipCallDB);
    }

    /**
     * Runs synchronously on the caller's Realm. It returns true when at least one CallUserDB row
     * for gid has its camera enabled.
     */
    public static boolean getVideoState(Realm realm, String gid) {
        boolean state = false;
        RealmResults<CallUserDB> query = realm.where(CallUserDB.class).equalTo("gid", gid).equalTo("isEnableCamera", true).findAll();
        if (query.size() > 0) {
            state = true;
        }
        return state;
    }

    public static void createOrUpdateAllFromJson(final JSONArray jsonArray) {

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // Deactivate all calls first; the incoming list restores the active ones
                RealmResults<VoipCallDB> query = findAllActive(realm);

                for (VoipCallDB db : query) {
                    db.setActive(false);
                }

                // Upserts by primary key. Calls absent from jsonArray stay inactive after the
                // reset above, and a listed call's flag comes from its own JSON. Unlike
                // createOrUpdateObjectFromJson, this does not fill in agoraCallId or mode.
                realm.createOrUpdateAllFromJson(VoipCallDB.class, jsonArray);
            }
        });

    }


    public static void createOrUpdateObjectFromJson(final JSONObject jsonObject) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                VoipCall.createOrUpdateObjectFromJson(realm, jsonObject);
            }
        });
    }

    /**
     * Must run inside a write transaction on realm, as Realm requires for any write. The overload
     * above supplies one.
     */
    public static void createOrUpdateObjectFromJson(Realm realm, JSONObject jsonObject) {
        Timber.d("voip VoIPCall jsonObject %s", jsonObject);

        realm.createOrUpdateObjectFromJson(VoipCallDB.class, jsonObject);

        // Parses the same JSON a second time with Gson to read the fields whose fallbacks are
        // computed below.
        VoipDataResult dataResult = AppManager.GSON.fromJson(jsonObject.toString(), VoipDataResult.class);
        // Looks the stored record up again by the JSON's _id, so the derived values are written to
        // the managed copy just upserted.
        final VoipCallDB voipCallDB = realm.where(VoipCallDB.class).equalTo("_id", jsonObject.optString("_id")).findFirst();
        // agoraCallId falls back to gid when the JSON has none.
        voipCallDB.setAgoraCallId(dataResult.getAgoraCallId() != null ? dataResult.getAgoraCallId() : dataResult.getGid());
        // Without a mode, direct calls get "both" and every other type gets "video". For example,
        // a call of type "group" with no mode is stored as "video".
        voipCallDB.setMode(dataResult.getMode() != null ? dataResult.getMode() : (Objects.equal(dataResult.getType(), "direct") ? "both" : "video"));
        voipCallDB.setActive(dataResult.isActive());

    }

    public static void deleteCallDB(String cid) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                final VoipCallDB voipCallDB = realm.where(VoipCallDB.class).equalTo("_id", cid).findFirst();
                if (voipCallDB != null) {
                    voipCallDB.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Uses the passed Realm's own async transaction instead of RealmUtil. Realm's async API
     * requires the calling thread to have a Looper.
     */
    public static void setStartTime(Realm realm, final String id, final long time) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final VoipCallDB voipCallDB = findById(realm, id);
                Timber.d("voip VoipCallDB is null %s", voipCallDB == null);
                if (voipCallDB != null) {
                    voipCallDB.setStartedAt(time);
                }
            }
        });
    }

    /**
     * Has the same effect as the overload above, but opens its own Realm from the RealmLogger
     * configuration.
     */
    public static void setStartTime(final String id, final long time) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                final VoipCallDB voipCallDB = findById(realm, id);
                Timber.d("voip VoipCallDB is null %s", voipCallDB == null);
                if (voipCallDB != null) {
                    voipCallDB.setStartedAt(time);
                }
            }
        });
    }

    /**
     * Returns 0 when no record has id, so a missing call reads the same as a start time of 0.
     */
    public static long getStartTime(Realm realm, String id) {
        final VoipCallDB voipCallDB = findById(realm, id);
        return (voipCallDB != null) ? voipCallDB.getStartedAt() : 0L;

    }

    /**
     * Deactivates every other active direct call. The active flag of cid itself is not changed
     * here.
     */
    public static void setDirectCallActiveOnlyOne(final String cid) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                RealmResults<VoipCallDB> otherActiveDirectCalls = realm.where(VoipCallDB.class).equalTo("isActive", true).equalTo("type", "direct").notEqualTo("_id", cid).findAll();
                for (VoipCallDB call : otherActiveDirectCalls) {
                    call.setActive(false);
                }
            }
        });
    }
    /**
     * Deactivates all active direct calls. Group calls and other types keep their state.
     */
    public static void setDirectCallToInactive() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                RealmResults<VoipCallDB> activeDirectCalls = realm.where(VoipCallDB.class).equalTo("isActive", true).equalTo("type", "direct").findAll();
                for (VoipCallDB call : activeDirectCalls) {
                    call.setActive(false);
                }
            }
        });
    }
    /**
     * Sets rejectCall to false on the records whose _id is cid, using the generated getter, and
     * emits the first edited record.
     */
    public static Observable<VoipCallDB> setNotRejectCall(final String cid) {
        return VoipCallDBGetter.with()
                ._idEqualTo(cid)
                .edit()
                .setRejectCall(false)
                .execute()
                .concatMap(new Func1<List<VoipCallDB>, Observable<VoipCallDB>>() {
                    @Override
                    public Observable<VoipCallDB> call(List<VoipCallDB> voipCallDBS) {
                        // An empty list makes get(0) throw, and that error reaches the subscriber
                        // through onError.
                        return Observable.just(voipCallDBS.get(0));
                    }
                });

    }



}
