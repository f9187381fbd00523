/*
 * Runs one group call through the Agora RtcEngine. setCall joins the channel and marks the user
 * active; onStartVoipCall then polls once a second until the call ends, the user's own CallUser
 * row goes inactive, or the device loses network. In each of these cases it leaves the channel and
 * reports the end through VoipManager. The request registers itself with callMessageHandler, the
 * engine's event handler, and its EngineEventHandler overrides mirror remote users into CallUser
 * rows keyed by Agora uid and group id. The static rtcEngine is shared across instances, so each
 * setCall replaces the engine stored there.
 */
package com.syvavia.voip.request;

import android.content.Context;
import android.os.SystemClock;

import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.CallUser;
import com.syvavia.Models.CallUserDB;
import com.syvavia.eko.Utils.NetworkConnectivityUtils;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.handler.CallMessageHandler;
import com.syvavia.voip_.handler.EngineEventHandler;
import com.syvavia.voip_.manager.VoipManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.realm.EkoRealm;
import io.realm.Realm;

import timber.log.Timber;

public class LoopVoipCallRequest extends VoipCallRequest implements EngineEventHandler {

    public static RtcEngine rtcEngine;
    Context context;
    String gid;
    String callId;
    Realm realm;
    VoipCallDB voipCallDB;
    CallUserDB callUserDB;

    final CallMessageHandler callMessageHandler = new CallMessageHandler();
    /**
     * Read once at construction from the voip_.manager VoipManager, not the RoboSpice subclass of
     * the same name. It is passed both to RtcEngine.create and to joinChannel.
     */
    String vendorKey = VoipManager.getVendorKey();

    protected LoopVoipCallRequest(Context context, String groupId) {
        super(groupId);
        this.context = context;
    }

    @Override
    protected void onStartVoipCall(Realm realm, VoipCallDB call) throws Exception {
        this.realm = realm;
        setCall(realm, call);

        int voipCallCounter = 0;
        while (true) {
            // Other threads write to the call row, so this Realm is refreshed before each check to
            // see their writes.
            EkoRealm.refresh(realm);

            Timber.d("voip call active : %s", call.isActive());
            if (!call.isActive()) {
                rtcEngine.leaveChannel();

                VoipManager.leaveGroupCall(call.get_id());
                if(Eko.get().isAppInBackground()) {
                    AppManager.getInstance().onAppEnterBackground();
                }

                Timber.d("voip call end : %s", call.get_id());
                break;
            }

            // An inactive own row ends the call through rejectCall rather than leaveGroupCall;
            // losing network below takes the same path.
            CallUserDB callUserDB = CallUser.getMyAccount(realm, call.getGid());
            if (!callUserDB.isActive()) {
                rtcEngine.leaveChannel();
                VoipManager.rejectCall(this.callId);

                if(Eko.get().isAppInBackground()) {
                    AppManager.getInstance().onAppEnterBackground();
                }
                break;
            }

            if (!NetworkConnectivityUtils.isConnectedToNetwork(context)) {
                rtcEngine.leaveChannel();

                VoipManager.rejectCall(this.callId);

                if(Eko.get().isAppInBackground()) {
                    AppManager.getInstance().onAppEnterBackground();
                }
                break;
            }
            Timber.d("voip call time: %s auto refresh: %s", voipCallCounter++, realm.isAutoRefresh());
            // One-second poll interval, so the counter roughly counts seconds of the call.
            SystemClock.sleep(1000);
        }
    }

    public static LoopVoipCallRequest create(Context context, String groupId) {
        return new LoopVoipCallRequest(context, groupId);
    }

    private void setCall(Realm realm, VoipCallDB callDB) {
        this.voipCallDB = callDB;
        this.gid = callDB.getGid();
        this.callId = voipCallDB.get_id();

        rtcEngine = RtcEngine.create(context, vendorKey, callMessageHandler);

        // The handler is pointed at this request right after the engine is created, so engine
        // events reach onUserJoined and the other overrides.
        callMessageHandler.setService(this);

        CallUser.create(realm, gid);
        // The own row must be loaded inside this transaction before joinChannel, which reads its
        // Agora uid. Video calls also start with the camera enabled.
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                callUserDB = CallUser.getMyAccount(realm, gid);
                callUserDB.setActive(true);

                if(VoipManager.isVideoMode(callDB.getMode())) {
                    callUserDB.setEnableCamera(true);
                }
            }
        });
        rtcEngine.joinChannel(vendorKey, callDB.getAgoraCallId(), "", callUserDB.getAgoraUid());
    }

    @Override
    protected void onCreateVoipCall(Realm realm, VoipCallDB callDB) throws Exception {
        // Runs inside initVoipCall's transaction with the unmanaged call. A new id is copied in
        // whole, while an existing row is reset to active with a fresh timestamp.
        VoipCallDB voipCallDB = realm.where(VoipCallDB.class).equalTo("_id", callId).findFirst();
        if (voipCallDB == null) {
            realm.copyToRealmOrUpdate(callDB);
        } else {
            voipCallDB.setCreatedTimestamp(System.currentTimeMillis());
            voipCallDB.setActive(true);
            voipCallDB.setGid(callId);
        }
    }

    @Override
    public void onError(int err) {
        Timber.e(new Exception(), "error code : %s" + ", msg : %s", err, RtcEngine.getErrorDescription(err));
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        Timber.d("voip onLeaveChannel");
    }

    @Override
    public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
        Timber.d("voip onUpdateSessionStats");
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Timber.d("voip onUserJoined %s", uid);
        CallUser.setActive(uid, gid, true);
    }

    @Override
    public void onUserOffline(int uid) {
        Timber.d("voip onUserOffline %s", uid);
        CallUser.setActive(uid, gid, false);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Timber.d("voip onUserMuteAudio %s", uid);
        // Agora reports muted while CallUser stores enabled, so the flag is inverted: muted true
        // becomes mic enabled false.
        CallUser.setEnableMic(uid, gid, !muted);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Timber.d("voip onUserMuteVideo %s", uid);
        CallUser.setEnableVideo(uid, gid, !muted);
    }


    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Timber.d("voip onFirstRemoteVideoDecoded");
        // The first decoded frame from a user is treated as that user's video being unmuted.
        onUserMuteVideo(uid, false);
    }

    @Override
    public void onConnectionLost() {
        Timber.d("voip onConnectionLost");
    }
}
