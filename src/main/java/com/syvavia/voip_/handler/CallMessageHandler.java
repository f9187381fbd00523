/*
 * Bridges the RTC engine's callbacks to the app's EngineEventHandler. setService stores one
 * receiver, and each overridden callback reads it through getService and forwards the event only
 * when it is set. Events that arrive before setService, or after it is given null, are dropped.
 * Most callbacks pass their arguments unchanged, but onUserOffline loses its reason code and
 * onRtcStats is forwarded as onUpdateSessionStats.
 */
package com.syvavia.voip_.handler;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * To change the state from call-related messages.
 */
public class CallMessageHandler extends IRtcEngineEventHandler {
    /**
     * Single receiver for every forwarded event; null until setService is called, and replaced by
     * each later call.
     */
    private EngineEventHandler handlerService;

    public CallMessageHandler() {
        super();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        EngineEventHandler service = getService();
        if (service != null) {
            // Only the uid is forwarded, so the receiver cannot tell why the user went offline.
            service.onUserOffline(uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        EngineEventHandler service = getService();
        if (service != null) {
            // Engine statistics are forwarded under the receiver's session-stats name rather than
            // as onRtcStats.
            service.onUpdateSessionStats(stats);
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onLeaveChannel(stats);
        }
    }

    @Override
    public void onError(int err) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onError(err);
        }
    }

    public void setService(EngineEventHandler service) {
        handlerService = service;
    }

    public EngineEventHandler getService() {
        return handlerService;
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onConnectionLost() {
        EngineEventHandler service = getService();
        if (service != null) {
            service.onConnectionLost();
        }
    }

}
