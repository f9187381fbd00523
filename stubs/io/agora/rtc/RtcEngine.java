/* Stand-in for the Agora call engine (io.agora.rtc), written for this app: see the class comment. */
package io.agora.rtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Agora's call engine. No media flows. One engine per process keeps the latest
 * non-null handler, the channel and uid it joined, its speaker route and whether its own audio is
 * muted. Other participants come from {@link #userJoined} and {@link #userOffline} (called by
 * tests or server-driven code); the engine reports them to its handler while it is in that channel,
 * reports users already there when it joins, and reports onLeaveChannel when it leaves. Callbacks
 * run on the calling thread.
 */
public class RtcEngine {

    private static final String TAG = "RtcEngine";
    private static RtcEngine engine;
    /** Remote participants per channel name. */
    private static final Map<String, Set<Integer>> CHANNELS = new HashMap<>();

    private IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private volatile boolean speakerphone;
    private volatile boolean audioMuted;

    private RtcEngine() {
    }

    /**
     * Returns the process's engine; a non-null handler replaces the one it had, a null one keeps it.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngine();
        }
        if (handler != null) {
            engine.handler = handler;
        }
        return engine;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static String getErrorDescription(int err) {
        return "call engine error " + err;
    }

    /**
     * Records the channel and own uid, then reports each remote user already in the channel.
     */
    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        List<Integer> present;
        IRtcEngineEventHandler target;
        synchronized (RtcEngine.class) {
            channel = channelName;
            uid = optionalUid;
            present = new ArrayList<>(users(channelName));
            target = handler;
        }
        Log.d(TAG, "joined " + channelName + " as " + optionalUid);
        for (int other : present) {
            if (other != optionalUid && target != null) {
                target.onUserJoined(other, 0);
            }
        }
        return 0;
    }

    /**
     * Leaves the current channel and reports onLeaveChannel; does nothing outside a channel.
     */
    public int leaveChannel() {
        IRtcEngineEventHandler target;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            Log.d(TAG, "left " + channel);
            channel = null;
            target = handler;
        }
        if (target != null) {
            target.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    /**
     * Another participant joined channelName; the engine reports it if it is in that channel.
     */
    public static void userJoined(String channelName, int remoteUid) {
        IRtcEngineEventHandler target;
        synchronized (RtcEngine.class) {
            if (!users(channelName).add(remoteUid)) {
                return;
            }
            target = reportTo(channelName, remoteUid);
        }
        if (target != null) {
            target.onUserJoined(remoteUid, 0);
        }
    }

    /**
     * Another participant left channelName (reason 0, quit); reported like userJoined.
     */
    public static void userOffline(String channelName, int remoteUid) {
        IRtcEngineEventHandler target;
        synchronized (RtcEngine.class) {
            if (!users(channelName).remove(remoteUid)) {
                return;
            }
            target = reportTo(channelName, remoteUid);
        }
        if (target != null) {
            target.onUserOffline(remoteUid, 0);
        }
    }

    private static Set<Integer> users(String channelName) {
        Set<Integer> users = CHANNELS.get(channelName);
        if (users == null) {
            users = new LinkedHashSet<>();
            CHANNELS.put(channelName, users);
        }
        return users;
    }

    private static IRtcEngineEventHandler reportTo(String channelName, int remoteUid) {
        if (engine == null || !channelName.equals(engine.channel) || engine.uid == remoteUid) {
            return null;
        }
        return engine.handler;
    }

    /** The channel joined and not yet left, or null. */
    public String getChannel() {
        synchronized (RtcEngine.class) {
            return channel;
        }
    }

    /** The own uid given to the last joinChannel. */
    public int getUid() {
        synchronized (RtcEngine.class) {
            return uid;
        }
    }

    // No media here: the switches below succeed (0) and change nothing, except the speaker
    // route and the own audio's mute, which isSpeakerphoneEnabled and isLocalAudioMuted report
    // back.

    public int enableVideo() {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public int setDefaultRouteToSpeakerphone(boolean toSpeaker) {
        speakerphone = toSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }
}
