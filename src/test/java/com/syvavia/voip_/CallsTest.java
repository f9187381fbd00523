package com.syvavia.voip_;

import static com.syvavia.Home.HomeTest.row;
import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Home.HomeTest;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;
import com.syvavia.voip_.activities.IncomingCallActivity;
import com.syvavia.voip_.activities.VideoCallingActivity;
import com.syvavia.voip_.activities.VoIPCallingActivity;
import com.syvavia.voip_.activities.VoiceCallingActivity;
import com.syvavia.voip_.state.Call;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;

import io.realm.Realm;

import server.Store;
import server.VoipMethods;

/** V1-V10: calls between Alice (the app) and Bob (the server acting as his app). */
@Config(qualifiers = "h1600dp", shadows = CallsTest.ThreadSleepClock.class)
public class CallsTest extends AppHost {

    private static final String BOB = "5f1a000000000000000000a2";
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String DIRECT = "5f1a000000000000000000b1";
    private static final String FALCON = "5f1a000000000000000000b2";

    /**
     * The phone's clock: a background thread's SystemClock.sleep waits as on a phone (the call's
     * once-a-second loop would otherwise spin and race the clock ahead); the main thread's moves
     * the clock.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class ThreadSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The phone plays the ring sounds: each is a clip of three seconds here. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
    }

    @Test
    public void callsBetweenAliceAndBob() throws Exception {
        Store store = AppHarness.server().store();
        HomeActivity2 home = HomeTest.signIn("alice", "alice-pass");
        ThreadActivity direct = open(home, "Bob: Yes");

        // V1, V3: the call button of a direct chat asks, then calls Bob in "both" mode.
        await("the chat's group", () -> shadowOf(direct).clickMenuItem(R.id.callGroup)
                && direct.getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.ConfirmDialog") != null);
        DialogFragment ask = (DialogFragment) direct.getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.ConfirmDialog");
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity calling = follow(direct, VoIPCallingActivity.class);
        String cid = callIn(store, DIRECT);
        assertEquals("both", field(store, cid, "mode"));

        // V2, V8: Bob answers; the engine reports him, the call is connected and the timer runs.
        VoipMethods.as(store, BOB, "join", cid);
        await("connected", () -> Call.initialize().isConnectedCall());
        await("the timer", () -> String.valueOf(((android.support.v7.widget.Toolbar) calling.findViewById(R.id.toolbar))
                .getSubtitle()).matches("\\d+:\\d\\d"));

        // V10: a cellular call rings: the call ends here and on the server.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppHarness.idle();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        await("the call to end", () -> "false".equals(field(store, cid, "isActive")) && calling.isFinishing());
        await("idle", () -> Call.initialize().isIdleState());
        AppHarness.close(calling);
        AppHarness.close(direct);

        // V6, V7: Bob calls; the app rings; Alice declines, which ends a direct call.
        String declined = bobCalls(store, DIRECT, "both");
        Activity ringing = follow(home, IncomingCallActivity.class);
        click(ringing, R.id.cancel_call);
        await("declined", () -> "false".equals(field(store, declined, "isActive")) && ringing.isFinishing());
        await("idle after declining", () -> Call.initialize().isIdleState());
        AppHarness.close(ringing);

        // V6: Bob calls again; Alice accepts and is in the call with him until he hangs up.
        String accepted = bobCalls(store, DIRECT, "both");
        Activity ringing2 = follow(home, IncomingCallActivity.class);
        click(ringing2, R.id.accept_call);
        Activity answered = follow(home, VoIPCallingActivity.class);
        await("the ringing screen to close", ringing2::isFinishing);
        AppHarness.close(ringing2);
        await("connected to Bob", () -> Call.initialize().isConnectedCall() && field(store, accepted, "$in").contains(ALICE));
        VoipMethods.as(store, BOB, "leave");
        await("Bob's hang-up to end it", () -> answered.isFinishing() && Call.initialize().isIdleState());
        AppHarness.close(answered);

        // V4, V9: Bob starts a group voice call; Alice declines the ring, then joins from the chat.
        String group = bobCalls(store, FALCON, "audio");
        Activity ringing3 = follow(home, IncomingCallActivity.class);
        click(ringing3, R.id.cancel_call);
        await("the ring to stop", ringing3::isFinishing);
        AppHarness.close(ringing3);
        ThreadActivity falcon = open(home, "Project Falcon");
        await("the ongoing call bar", () -> falcon.findViewById(R.id.joinCall).isShown());
        click(falcon, R.id.joinCall);
        Activity voice = follow(falcon, VoiceCallingActivity.class);
        // the screen connects once it sees the others in the call: its timer runs
        await("in the group call", () -> field(store, group, "$in").contains(ALICE) && Call.initialize().isConnectedCall()
                && String.valueOf(((android.support.v7.widget.Toolbar) voice.findViewById(R.id.toolbar)).getSubtitle()).matches("\\d+:\\d\\d"));
        click(voice, R.id.action_hung_up);
        await("left the group call", () -> !field(store, group, "$in").contains(ALICE) && Call.initialize().isIdleState());
        assertEquals("true", field(store, group, "isActive"));
        VoipMethods.as(store, BOB, "leave");
        await("the group call to end", () -> "false".equals(field(store, group, "isActive")));

        // V1, V5: in the group chat Alice picks a video call: the second of the call types.
        await("the call types", () -> shadowOf(falcon).clickMenuItem(R.id.callGroup) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist) != null);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        types.getAdapter().getView(1, null, types).performClick();
        Activity video = follow(falcon, VideoCallingActivity.class);
        String videoCall = callIn(store, FALCON);
        assertEquals("video", field(store, videoCall, "mode"));
        // the controls answer once her own camera preview is up
        await("her own preview", () -> ((android.view.ViewGroup) video.findViewById(R.id.video_fullscreen)).getChildCount() > 0);
        // V5: Bob joins; the call is set up once, so her own tile stays in with its camera on
        VoipMethods.as(store, BOB, "join", videoCall);
        long later = System.currentTimeMillis() + 2500;
        await("connected and a moment after", () -> Call.initialize().isConnectedCall() && System.currentTimeMillis() > later);
        assertEquals(true, field(store, videoCall, "$in").contains(ALICE));
        Realm realm = RealmLogger.getRealmInstance();
        CallUserDB me = realm.where(CallUserDB.class).equalTo("uid", ALICE).equalTo("gid", FALCON).findFirst();
        assertEquals("active with her camera on", "true true", me.isActive() + " " + me.isEnableCamera());
        RealmLogger.closeRealm(realm);
        click(video, R.id.action_hung_up);
        await("left the video call", () -> !field(store, videoCall, "$in").contains(ALICE) && Call.initialize().isIdleState());
        VoipMethods.as(store, BOB, "leave");
        await("the video call to end", () -> "false".equals(field(store, videoCall, "isActive")));
    }

    /** Opens a chat from the home list by the text of its row. */
    private static ThreadActivity open(HomeActivity2 home, String text) {
        await(text, () -> row(home.getWindow().getDecorView(), text) != null);
        row(home.getWindow().getDecorView(), text).performClick();
        return (ThreadActivity) follow(home, ThreadActivity.class);
    }

    /** Bob's app starts a call in the group; returns its id. */
    private static String bobCalls(Store store, String gid, String mode) throws Exception {
        VoipMethods.as(store, BOB, "create", gid, mode);
        return callIn(store, gid);
    }

    private static String callIn(Store store, String gid) {
        final String[] found = new String[1];
        await("a call in " + gid, () -> {
            synchronized (store) {
                store.calls.values().stream().filter(c -> gid.equals(c.optString("gid")) && c.optBoolean("isActive"))
                        .findFirst().ifPresent(c -> found[0] = c.optString("_id"));
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A field of the server's call record, as text. */
    private static String field(Store store, String cid, String key) {
        synchronized (store) {
            return store.calls.get(cid).optString(key);
        }
    }
}
