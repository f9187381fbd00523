package com.syvavia.thread_;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.syvavia.testing.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** M7-M10: alice opens what bob posted in Media Room (and sees her direct chat named after bob). */
@Config(qualifiers = "h1600dp")
public class MediaTest extends AppHost {

    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String MEDIA_THREAD = "5f1a000000000000000000f9";

    @Test
    public void opensMedia() throws Exception {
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
        tap(images.get(1));
        Activity video = follow(thread, VideoViewActivity.class);
        assertEquals("5f1a000000000000000000e3", OpenVideoViewerIntent.getVideoKey(video.getIntent()));

        // M8: the voice message is fetched from its server url and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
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
