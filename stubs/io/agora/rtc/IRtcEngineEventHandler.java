/* Stand-in for the Agora call engine (io.agora.rtc), written for this app: see the class comment. */
package io.agora.rtc;

/**
 * Stand-in for Agora's engine event handler: every callback does nothing until overridden. Of
 * these, the stand-in engine reports onUserJoined, onUserOffline and onLeaveChannel; the others
 * exist so the app's handler can override them.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * Call statistics; the stand-in carries no figures.
     */
    public static class RtcStats {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onConnectionLost() {
    }
}
