/*
 * Receiver for call engine events forwarded by CallMessageHandler, with onUserOffline taking no
 * reason and engine statistics delivered through onUpdateSessionStats.
 */
package com.syvavia.voip_.handler;

import io.agora.rtc.IRtcEngineEventHandler;

public interface EngineEventHandler {
    void onConnectionLost();
    void onError(int err);
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);
    void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats);
    void onUserOffline(int uid);
    void onUserJoined(int uid, int elapsed);
    void onUserMuteVideo(final int uid, final boolean muted);
    void onUserMuteAudio(int uid, boolean muted);
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
}
