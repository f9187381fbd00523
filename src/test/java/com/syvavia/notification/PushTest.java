package com.syvavia.notification;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.background;
import static com.syvavia.testing.AppHarness.foreground;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.syvavia.App.AppManager;
import com.syvavia.Models.MessageDB;
import com.syvavia.Receivers.EkoAlarmReceiver;
import com.syvavia.Receivers.EkoSchedulingService;
import com.syvavia.crypto.image.SecureStreamEncoder;
import com.syvavia.crypto.kms.DEK;
import com.syvavia.crypto.kms.KEK;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.crypto.receiver.KmsReceiver;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.SnoozeDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.push.fcm.EkoFcmService;
import com.syvavia.sync.receiver.SeppukuReceiver;
import com.syvavia.sync.service.SyncService;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.MediaUploader;
import com.syvavia.thread_.SendMessageTest;
import com.syvavia.thread_.activity.ThreadActivity;
import com.syvavia.voip_.activities.IncomingCallActivity;
import com.syvavia.voip_.activities.VoIPCallingActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import io.realm.Realm;
import server.Store;
import server.StubServer;
import server.VoipMethods;

/**
 * N1-N8, V6: push registration, snooze, keep-alive and key rotation alarms, a push that opens its
 * chat, whose queued events, video upload and offline reply reach the app and the server, and an
 * incoming call's push that opens the ringing screen, where Accept joins the call.
 */
@Config(qualifiers = "h1600dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushTest extends AppHost {

    private static final String DIRECT = "5f1a000000000000000000f1";
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String BOB = "5f1a000000000000000000a2";

    @Test
    public void pushBackgroundWorkAndStorageFromSignIn() throws Exception {
        Store st = StubServer.current().store();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Activity home = signIn("alice", "alice-pass");

        // N1: after sign-in the device's push token reaches the server.
        String token = FirebaseInstanceId.getInstance().getToken();
        await("the push token on the server", () -> device(st, token) != null);

        // N3: snooze until 8 am from the notification settings; the end time shows until cancelled.
        shadowOf(home).clickMenuItem(R.id.action_notification_setting);
        FragmentActivity settings = (FragmentActivity) follow(home, NotificationActivity.class);
        AppHarness.click(settings, R.id.notifcation_view);
        DialogFragment snooze = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(SnoozeDialogFragment.FRAG_TAG);
        ListView choices = (ListView) snooze.getDialog().findViewById(R.id.listView);
        int row = 0;
        while (!choices.getAdapter().getItem(row).equals(settings.getString(R.string.notification_until_eight_am))) {
            row++;
        }
        choices.performItemClick(choices.getChildAt(row), row, row);
        long eightAm = nextEightAm();
        await("snoozed on the server", () -> Math.abs(snoozeUntil(st) - eightAm) < 60000);
        TextView status = (TextView) settings.findViewById(R.id.status);
        // The app sends whole seconds to 8:00, so the end it shows can fall in the minute before.
        await("the snooze end shown", () -> status.getText().toString().matches("(8:00|7:59).*"));
        AppHarness.click(settings, R.id.cancel);
        await("snooze cancelled on the server", () -> snoozeUntil(st) == 0);
        await("no end shown", () -> status.getText().length() == 0);
        // N3: when a snooze ends, its alarm's service updates the user and lets the wake lock go.
        new EkoAlarmReceiver().onReceive(app, new Intent(app, EkoAlarmReceiver.class));
        List<Intent> services = shadowOf(app).getAllStartedServices();
        Robolectric.buildIntentService(EkoSchedulingService.class, services.get(services.size() - 1)).handleIntent();
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
        settings.finish();

        // N4: after a reboot the keep-alive service starts and the nightly restart is armed for
        // 23:30; at 23:30 with the screen on it waits ten more minutes.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await("the keep-alive service", () -> started(app, SyncService.class));
        ScheduledAlarm nightly = alarm(alarms, SeppukuReceiver.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(nightly.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, nightly.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, nightly.getIntervalMs());
        assertEquals(23 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        nightly.operation.send();
        await("the restart put off", () -> alarm(alarms, SeppukuReceiver.class).getType()
                == AlarmManager.ELAPSED_REALTIME_WAKEUP);

        // N7: a cached image is written encrypted with its own key (kept in key.realm, wrapped by
        // the KEK); the daily check replaces a KEK older than 25 days and the image stays readable.
        String url = "http://localhost/file/photo.jpg";
        byte[] plain = "JFIF image bytes".getBytes("UTF-8");
        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        assertTrue(new SecureStreamEncoder(url).encode(new ByteArrayInputStream(plain), cached));
        assertTrue(!new String(cached.toByteArray(), "ISO-8859-1").contains("JFIF"));
        assertArrayEquals(plain, decrypt(url, cached.toByteArray()));
        Realm keys = Realm.getInstance(KMS.getRealmConfig());
        String wrapped = keys.where(DEK.class).equalTo("id", url).findFirst().getEncryptedKey();
        keys.executeTransaction(r -> r.where(KEK.class).findFirst()
                .setCreated(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(26)));
        ScheduledAlarm rotation = alarm(alarms, KmsReceiver.class);
        assertEquals(AlarmManager.INTERVAL_DAY, rotation.getIntervalMs());
        rotation.operation.send();
        await("a new KEK", () -> System.currentTimeMillis() - keys.where(KEK.class).findFirst().getCreated()
                < TimeUnit.DAYS.toMillis(1));
        assertNotEquals(wrapped, keys.where(DEK.class).equalTo("id", url).findFirst().getEncryptedKey());
        keys.close();
        KMS.get().clearCache();
        assertArrayEquals(plain, decrypt(url, cached.toByteArray()));

        // N2: with the app in the background bob writes; the server keeps a push for alice's phone,
        // which shows it as a notification that opens the chat.
        background();
        await("offline", () -> !online(st));
        bobSays(st, "Lunch at noon?");
        List<String> pushes = device(st, token).pushes;
        assertEquals(1, pushes.size());
        EkoFcmService service = Robolectric.setupService(EkoFcmService.class);
        FirebaseMessagingService.deliver(service, Collections.singletonMap("data", pushes.remove(0)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob: Lunch at noon?", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        List<Intent> taps = Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        Intent open = taps.get(taps.size() - 1);
        assertEquals(ThreadActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = AppHarness.start(open);
        await("the message in the chat", () -> shows(chat, "Lunch at noon?"));

        // N6: the event kept for the device while it was away was applied and acknowledged.
        await("the device queue emptied", () -> {
            synchronized (st) {
                return device(st, token).queue.isEmpty();
            }
        });

        // N8: a video picked in the chat uploads through the upload service; when the upload is
        // done its message carries the upload's key.
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[100000]);
        StubServer.current().holdUploads(true);
        shadowOf(chat).callOnActivityResult(MediaUploader.VIDEO_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("path", clip.getPath()));
        // The upload waits until the placeholder is on the server and its answer on the phone, as
        // a phone's slower upload would.
        String[] placeholder = new String[1];
        await("the video placeholder", () -> {
            synchronized (st) {
                placeholder[0] = last(st).optString("_id");
                return last(st).optString("type").equals("video");
            }
        });
        Realm realm = com.syvavia.App.RealmLogger.getRealmInstance();
        await("the placeholder synced", () -> com.syvavia.realm.MessageDBGetter.with()
                ._idEqualTo(placeholder[0]).get(realm).getSyncState() == 0);
        com.syvavia.App.RealmLogger.closeRealm(realm);
        StubServer.current().holdUploads(false);
        await("the video message with its upload key", () -> {
            synchronized (st) {
                JSONObject m = last(st);
                return m.optString("type").equals("video") && st.files.containsKey(m.optString("data"));
            }
        });

        // N5: a reply written while the connection is down (the stream closed as on a network loss)
        // reaches the server once it is back.
        AppManager.getInstance().onAppEnterBackground();
        await("offline again", () -> !online(st));
        ((TextView) chat.findViewById(R.id.compose).findViewById(R.id.message)).setText("See you there");
        SendMessageTest.sendButton(chat).performClick();
        AppManager.getInstance().onAppEnterForeground();
        await("the reply on the server", () -> {
            synchronized (st) {
                return last(st).optString("data").equals("See you there");
            }
        });

        // V6: with the app in the background bob calls; the server keeps the incoming call push,
        // which opens the incoming call screen.
        background();
        await("offline for the call", () -> !online(st));
        VoipMethods.as(st, BOB, "create", st.threads.get(DIRECT).optString("gid"), "both");
        assertEquals(1, pushes.size());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FirebaseMessagingService.deliver(service, Collections.singletonMap("data", pushes.remove(0)));
        Activity ringing = follow(chat, IncomingCallActivity.class);
        await("the caller on the ringing screen", () -> AppHarness.texts(ringing).toString().contains("Bob"));
        // Once that screen is open the app asks for no second one of the call: any further start of
        // the screen is single-top (by its flag or the manifest), so Android hands it to this one.
        boolean singleTopScreen = app.getPackageManager().getActivityInfo(
                new ComponentName(app, IncomingCallActivity.class), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        for (Intent asked; (asked = shadowOf(ringing).getNextStartedActivity()) != null; ) {
            assertTrue("a second ringing screen asked for: " + asked, singleTopScreen || asked.getComponent() == null
                    || !asked.getComponent().getClassName().equals(IncomingCallActivity.class.getName())
                    || (asked.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        }
        // Accept joins the call; the call screen sets the call up once, so she stays in it.
        AppHarness.click(ringing, R.id.accept_call);
        Activity answered = follow(chat, VoIPCallingActivity.class);
        await("in the call", () -> inCall(st));
        long later = System.currentTimeMillis() + 2500;
        await("a moment", () -> System.currentTimeMillis() > later);
        assertTrue("still in the call", inCall(st));
        AppHarness.click(answered, R.id.action_hung_up);
        await("the call to end", () -> !inCall(st) && answered.isFinishing());
        AppHarness.close(answered);

        // N5 at the next start: a reply whose sync was still under way when the app stopped is
        // left taken (state 2) in the store; the next test is that next start. (Offline its sync
        // fails at once, state 3; it is marked as a stopped app leaves it.)
        AppManager.getInstance().onAppEnterBackground();
        await("offline before the app stops", () -> !online(st));
        ((TextView) chat.findViewById(R.id.compose).findViewById(R.id.message)).setText("On my way");
        SendMessageTest.sendButton(chat).performClick();
        Realm stored = com.syvavia.App.RealmLogger.getRealmInstance();
        await("the reply's sync failed", () -> {
            MessageDB reply = stored.where(MessageDB.class).equalTo("data", "On my way").findFirst();
            return reply != null && reply.getSyncState() == 3;
        });
        stored.executeTransaction(r -> r.where(MessageDB.class).equalTo("data", "On my way").findFirst().setSyncState(2));
        com.syvavia.App.RealmLogger.closeRealm(stored);
    }

    /** N5: the start puts a reply left taken when the app stopped back in the queue, and it is sent. */
    @Test
    public void replyTakenWhenTheAppStoppedIsSentAfterTheNextStart() {
        Store st = StubServer.current().store();
        AppHarness.launch();
        await("the reply on the server", () -> {
            synchronized (st) {
                return last(st).optString("data").equals("On my way");
            }
        });
    }

    private static long nextEightAm() {
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        eight.set(Calendar.MILLISECOND, 0);
        if (eight.getTimeInMillis() < System.currentTimeMillis()) {
            eight.add(Calendar.DAY_OF_YEAR, 1);
        }
        return eight.getTimeInMillis();
    }

    private static long snoozeUntil(Store st) {
        synchronized (st) {
            return st.users.get(ALICE).optLong("$snoozeUntil");
        }
    }

    private static boolean started(Application app, Class<?> service) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The alarm whose intent goes to the receiver. */
    private static ScheduledAlarm alarm(AlarmManager alarms, Class<?> receiver) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    private static byte[] decrypt(String url, byte[] cached) throws Exception {
        Cipher cipher = KMS.getImageCipher(Cipher.DECRYPT_MODE, KMS.get().getDek(url));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new CipherInputStream(new ByteArrayInputStream(cached), cipher)) {
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /** A text on screen; a message bubble's text ends in a hidden tail that reserves room for its time. */
    private static boolean shows(Activity activity, String text) {
        for (String shown : AppHarness.texts(activity)) {
            if (shown.equals(text) || shown.startsWith(text + " ")) {
                return true;
            }
        }
        return false;
    }

    private static Store.Device device(Store st, String token) {
        synchronized (st) {
            for (Store.Device d : st.devices.values()) {
                if (token.equals(d.pushToken) && ALICE.equals(d.uid)) {
                    return d;
                }
            }
            return null;
        }
    }

    /** Alice is in bob's call on the server. */
    private static boolean inCall(Store st) {
        synchronized (st) {
            return st.calls.values().stream().anyMatch(c -> c.optBoolean("isActive") && c.optString("$in").contains(ALICE));
        }
    }

    private static boolean online(Store st) {
        synchronized (st) {
            return st.isOnline(ALICE);
        }
    }

    private static JSONObject last(Store st) {
        List<String> ids = st.threadMessages.get(DIRECT);
        return st.messages.get(ids.get(ids.size() - 1));
    }

    private static void bobSays(Store st, String text) throws Exception {
        synchronized (st) {
            JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", DIRECT).put("uid", BOB)
                    .put("type", "text").put("data", text);
            st.addMessage(m, System.currentTimeMillis());
            st.enqueue(st.members.get(m.getString("gid")), null, Store.items(m.getString("gid"), DIRECT, m.getString("_id"), true));
        }
    }
}
