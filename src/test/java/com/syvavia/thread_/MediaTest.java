package com.syvavia.thread_;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.Home.HomeTest;
import com.syvavia.eko.Activities.ImageViewerActivity;
import com.syvavia.eko.Activities.ReadMoreActivity;
import com.syvavia.eko.Activities.VideoViewActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.ImageViewerIntent;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.eko.intent.OpenVideoViewerIntent;
import com.anotherdev.android.robospice.RoboSpice;
import com.octo.android.robospice.request.SpiceRequest;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.MessageDB;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.testing.AppHost;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import server.StubServer;

/** M7-M10: alice opens what bob posted in Media Room; M14, M15: she sends a photo and a video from the gallery. */
@Config(qualifiers = "h1600dp")
public class MediaTest extends AppHost {

    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String MEDIA_THREAD = "5f1a000000000000000000f9";

    @Test
    public void opensAndSendsMedia() throws Exception {
        Activity home = HomeTest.signIn("alice", "alice-pass");
        // The direct chat with bob is named after him in alice's list.
        await("the direct chat's name", () -> HomeTest.row(home.getWindow().getDecorView(), "Bob Baker") != null);
        Activity thread = start(new OpenThreadIntent(home).withId(MEDIA_THREAD));
        RecyclerView list = (RecyclerView) thread.findViewById(R.id.recycler_view);
        await("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);

        // M10: the long text is cut with "read more"; a tap shows all of it.
        await("read more", () -> views(thread, R.id.read_more).size() > 0);
        tap(views(thread, R.id.read_more).get(0));
        Activity readMore = follow(thread, ReadMoreActivity.class);
        String minutes = ((TextView) readMore.findViewById(R.id.text_message)).getText().toString();
        assertTrue(minutes.startsWith("Minutes of the planning meeting.") && minutes.endsWith("Point 12: we agreed to review the schedule, the budget and the staffing of the next release before Friday."));

        // M7: a tap on the photo opens the viewer at it; a tap on the video plays its key.
        List<View> images = views(thread, com.syvavia.R.id.image);
        assertEquals(2, images.size());
        tap(images.get(0));
        Activity viewer = follow(thread, ImageViewerActivity.class);
        assertEquals(Collections.singletonList("5f1a000000000000000000e2"), ImageViewerIntent.getImageUrls(viewer.getIntent()));
        assertEquals("1/1", viewer.getTitle().toString());
        tap(images.get(1));
        Activity video = follow(thread, VideoViewActivity.class);
        assertEquals("5f1a000000000000000000e3", OpenVideoViewerIntent.getVideoKey(video.getIntent()));

        // M8: the voice message is fetched from its server url and played (a minute long: each
        // frame of its progress moves the test clock on, and a short clip could end before the check).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(views(thread, R.id.media_player).get(0));
        AudioPlayer player = AudioPlayer.getInstance(thread);
        await("the voice message playing", player::isPlaying);

        // M9: the file is downloaded and handed to a viewer app.
        tap(views(thread, R.id.file_name).get(0));
        Intent[] view = new Intent[1];
        await("the file viewer", () -> (view[0] = Shadows.shadowOf(thread).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertEquals("text/plain", view[0].getType());
        assertEquals("com.ekocustom.pim", view[0].getData().getAuthority());
        File plan = new File(thread.getCacheDir(), view[0].getData().getLastPathSegment());
        assertEquals("The plan for the week.", new String(Files.readAllBytes(plan.toPath()), "UTF-8"));

        // M14: a photo picked from the gallery and confirmed in the preview is uploaded and sent.
        Shadows.shadowOf(thread.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = jpeg();
        Shadows.shadowOf(thread.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        StubServer.current().holdUploads(true);
        thread.findViewById(R.id.image_icon).performClick();
        Intent previewIntent = Shadows.shadowOf(thread).getNextStartedActivityForResult().intent;
        Activity preview = start(previewIntent);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        preview.findViewById(R.id.action_textview).performClick();
        Shadows.shadowOf(thread).receiveResult(previewIntent, Shadows.shadowOf(preview).getResultCode(),
                Shadows.shadowOf(preview).getResultIntent());
        // The upload is held until the placeholder is on the server and back, as a phone's slow
        // upload would be (an answer to the placeholder coming after the upload overwrites its key).
        awaitPlaceholder("picture");
        await("the photo on the server", () -> SendMessageTest.last(MEDIA_THREAD, ALICE, "type").equals("picture")
                && !SendMessageTest.last(MEDIA_THREAD, ALICE, "data").isEmpty());
        assertEquals(640 / 480.0, Double.parseDouble(SendMessageTest.last(MEDIA_THREAD, ALICE, "ratio")), 1e-9);
        String key = SendMessageTest.last(MEDIA_THREAD, ALICE, "data");
        synchronized (StubServer.current().store()) {
            assertEquals("image/jpeg", StubServer.current().store().files.get(key).mimetype);
        }

        // M14: holding the sent photo opens its actions only; lifting the finger opens no viewer.
        View mine = myPhoto(thread);
        while (Shadows.shadowOf(thread).getNextStartedActivity() != null) { }
        long down = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        mine.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment actions = (DialogFragment) ((FragmentActivity) thread).getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.TEXT_ACTION_DIALOG");
        assertTrue(actions != null && actions.isAdded());
        assertEquals(null, Shadows.shadowOf(thread).getNextStartedActivity());
        actions.dismiss();

        // M15: a video picked from the gallery and sent from its preview is uploaded; once the upload
        // is done its message carries the upload's key.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[100000]);
        StubServer.current().holdUploads(true);
        thread.findViewById(R.id.video_icon).performClick();
        Intent trimmerIntent = Shadows.shadowOf(thread).getNextStartedActivityForResult().intent;
        Activity trimmer = start(trimmerIntent);
        pick = Shadows.shadowOf(trimmer).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        Shadows.shadowOf(trimmer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        trimmer.findViewById(R.id.send_vdo).performClick();
        assertEquals(clip.getPath(), Shadows.shadowOf(trimmer).getResultIntent().getStringExtra("path"));
        Shadows.shadowOf(thread).receiveResult(trimmerIntent, Shadows.shadowOf(trimmer).getResultCode(),
                Shadows.shadowOf(trimmer).getResultIntent());
        awaitPlaceholder("video");
        await("the video with its upload key", () -> SendMessageTest.last(MEDIA_THREAD, ALICE, "type").equals("video")
                && StubServer.current().store().files.containsKey(SendMessageTest.last(MEDIA_THREAD, ALICE, "data")));

        // M16: holding the voice button records a clip that is uploaded and sent on release, also in
        // the order that once left it unsent: the upload's state 1 is written before the
        // placeholder's own first sync runs, and the sync queue looks only after both.
        StubServer.current().holdUploads(true);
        SyncGate syncQueue = new SyncGate();
        SyncEventBus.getInstance().register(syncQueue);
        SyncEventBus.notifySyncNeeded(SyncGate.class);
        thread.findViewById(R.id.toggle_icon).performClick();
        holdVoiceButton(thread);
        // While the server holds the clip, its upload is on RoboSpice's one worker; the request
        // queued next, ahead of the placeholder's own sync, keeps it waiting until state 1 is written.
        await("the clip held at the server", () -> Thread.getAllStackTraces().values().stream().anyMatch(
                trace -> Arrays.stream(trace).anyMatch(at -> at.getMethodName().equals("awaitRelease"))));
        CountDownLatch worker = new CountDownLatch(1);
        RoboSpice.with(Eko.get().getSpiceManager()).priority(SpiceRequest.PRIORITY_HIGH).execute(new Wait(worker));
        StubServer.current().holdUploads(false);
        Realm realm = RealmLogger.getRealmInstance();
        try {
            String voice = MessageDBGetter.with().tidEqualTo(MEDIA_THREAD).sortByThreadSegment(Sort.DESCENDING).get(realm).get(0).get_id();
            IntSupplier state = () -> MessageDBGetter.with()._idEqualTo(voice).get(realm).getSyncState();
            await("the uploaded clip's state 1", () -> state.getAsInt() == 1);
            worker.countDown();
            // Queued last, it runs once the placeholder's sync (if any) has run.
            Wait after = new Wait(new CountDownLatch(0));
            RoboSpice.with(Eko.get().getSpiceManager()).priority(SpiceRequest.PRIORITY_LOW).execute(after);
            await("the requests queued before it run", () -> after.done);
            syncQueue.open.countDown();
            await("the voice message sent or failed", () -> state.getAsInt() == 0 || state.getAsInt() == 3);
            assertEquals("the voice message's sync state", 0, state.getAsInt());
        } finally {
            RealmLogger.closeRealm(realm);
            syncQueue.open.countDown();
            SyncEventBus.getInstance().unregister(syncQueue);
        }
        await("the voice message on the server", () -> SendMessageTest.last(MEDIA_THREAD, ALICE, "type").equals("audio")
                && !SendMessageTest.last(MEDIA_THREAD, ALICE, "data").isEmpty());

        // M16, M20: a voice upload whose host refuses the connection fails with its mark; once the
        // host is back, Try again sends the kept recording.
        String base = System.getProperty("eko.http.base");
        java.net.ServerSocket refused = new java.net.ServerSocket(0);
        refused.close();
        System.setProperty("eko.http.base", "http://localhost:" + refused.getLocalPort());
        Realm db = RealmLogger.getRealmInstance();
        try {
            int before = stored(MEDIA_THREAD);
            holdVoiceButton(thread);
            // The list is refreshed just before it hears of the stored row, as when both come within
            // one frame: the row must not then wait for an animation that never runs. One task at a
            // time, each given time to store what it started, until the row is stored and the list
            // laid out; then the list's news of the row waits in the queue, and no frame comes
            // between the refresh and that news.
            ShadowLooper main = ShadowLooper.shadowMainLooper();
            while (stored(MEDIA_THREAD) == before || list.isLayoutRequested()) {
                if (main.isIdle()) main.idleFor(15, TimeUnit.MILLISECONDS); else main.runOneTask();
                Thread.sleep(20);
            }
            Thread.sleep(50);
            ShadowChoreographer.setPaused(true);
            try {
                list.getAdapter().notifyDataSetChanged();
                await("the new row in the list", () -> list.getAdapter().getItemCount() > before);
            } finally {
                ShadowChoreographer.setPaused(false);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the frames held meanwhile
            }
            await("the failed mark", () -> SendMessageTest.failedIcon(thread) != null);
            MessageDB failed = MessageDBGetter.with().tidEqualTo(MEDIA_THREAD).sortByThreadSegment(Sort.DESCENDING).get(db).get(0);
            assertEquals(3, failed.getSyncState());
            String voice = failed.get_id();
            Files.write(new File(failed.getTempPath()).toPath(), new byte[2000]);
            System.setProperty("eko.http.base", base);
            SendMessageTest.failedIcon(thread).performClick();
            SendMessageTest.chooseItem(thread, "com.syvavia.eko.MESSAGE_RETRY_DIALOG", "Try again");
            await("the retried voice message on the server", () -> SendMessageTest.last(MEDIA_THREAD, ALICE, "_id").equals(voice)
                    && !SendMessageTest.last(MEDIA_THREAD, ALICE, "data").isEmpty());
            assertTrue(SendMessageTest.last(MEDIA_THREAD, ALICE, "meta").contains("voiceDuration"));
        } finally {
            System.setProperty("eko.http.base", base);
            RealmLogger.closeRealm(db);
        }
    }

    /** Holds the voice button a little over the recorder's shortest clip, then lets go. */
    private static void holdVoiceButton(Activity thread) throws InterruptedException {
        View record = thread.findViewById(R.id.record);
        await("the voice button laid out", () -> record.isShown() && record.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(600); // the recorder drops clips under 500 ms of wall-clock time
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The messages of the thread stored on the phone, read on a thread of its own. */
    private static int stored(String tid) throws InterruptedException {
        int[] count = new int[1];
        Thread reader = new Thread(() -> {
            Realm realm = RealmLogger.getRealmInstance();
            try {
                count[0] = MessageDBGetter.with().tidEqualTo(tid).get(realm).size();
            } finally {
                RealmLogger.closeRealm(realm);
            }
        });
        reader.start();
        reader.join();
        return count[0];
    }

    /** Holds the sync queue's background thread from its own event until opened. */
    public static class SyncGate {
        final CountDownLatch open = new CountDownLatch(1);

        public void onEventBackgroundThread(Class posted) throws InterruptedException {
            if (posted == SyncGate.class) {
                open.await();
            }
        }
    }

    /** A request that holds RoboSpice's worker until its latch opens. */
    private static class Wait extends SpiceRequest<String> {
        final CountDownLatch latch;
        volatile boolean done;

        Wait(CountDownLatch latch) {
            super(String.class);
            this.latch = latch;
        }

        @Override
        public String loadDataFromNetwork() throws InterruptedException {
            latch.await();
            done = true;
            return "";
        }
    }

    /**
     * Waits until alice's last message is the media placeholder on the server and its answer is
     * stored on the phone, then lets the held uploads finish.
     */
    private static void awaitPlaceholder(String type) {
        String[] mid = new String[1];
        await("the " + type + " placeholder on the server", () -> type.equals(SendMessageTest.last(MEDIA_THREAD, ALICE, "type"))
                && !(mid[0] = SendMessageTest.last(MEDIA_THREAD, ALICE, "_id")).isEmpty());
        Realm realm = RealmLogger.getRealmInstance();
        try {
            await("the placeholder synced", () -> MessageDBGetter.with()._idEqualTo(mid[0]).get(realm).getSyncState() == 0);
        } finally {
            RealmLogger.closeRealm(realm);
        }
        StubServer.current().holdUploads(false);
    }

    /** Writes a real 640x480 JPEG, as a gallery holds. */
    private static byte[] jpeg() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The photo in a row of alice's own: only her rows carry a send status. */
    private static View myPhoto(Activity thread) {
        for (View image : views(thread, com.syvavia.R.id.image)) {
            View row = image;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (row.findViewById(R.id.status_text) != null) return image;
        }
        throw new AssertionError("no photo of alice's");
    }

    /** A tap lands on the view, or on the nearest enclosing view that listens for taps. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static List<View> views(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
