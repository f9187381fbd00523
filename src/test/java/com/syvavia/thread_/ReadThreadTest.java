package com.syvavia.thread_;

import static com.syvavia.Home.HomeTest.row;
import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syvavia.App.RealmLogger;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Home.HomeTest;
import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import io.realm.Realm;

import java.util.Collections;

import server.Store;
import server.Views;

/** M5, M6, M10: reading a chat thread from the home list under its name, who is typing, and a long message that arrives as it opens. */
@Config(qualifiers = "h1600dp")
public class ReadThreadTest extends AppHost {

    private static final String BOB = "5f1a000000000000000000a2";
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String MEDIA_THREAD = "5f1a000000000000000000f9";

    @Test
    public void readsAThreadAndSeesWhoIsTyping() throws Exception {
        Store store = AppHarness.server().store();
        HomeActivity2 home = HomeTest.signIn("alice", "alice-pass");
        await("the chat list", () -> row(home.getWindow().getDecorView(), "Media Room") != null);
        row(home.getWindow().getDecorView(), "Media Room").performClick();
        ThreadActivity thread = (ThreadActivity) follow(home, ThreadActivity.class);
        RecyclerView list = (RecyclerView) thread.findViewById(R.id.recycler_view);
        Toolbar toolbar = (Toolbar) thread.findViewById(R.id.toolbar);
        AppHarness.idle();
        named(thread, toolbar);

        // M5: the messages load and the thread is marked read on the server.
        await("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        await("read on the server", () -> {
            synchronized (store) {
                return store.readTo(ALICE, MEDIA_THREAD) == 4;
            }
        });

        // M6: the server tells that Bob is typing.
        synchronized (store) {
            store.push(Collections.singleton(ALICE), null, "thread.typeAlert", viewer ->
                    new JSONObject().put("tid", MEDIA_THREAD).put("user", Views.user(store, BOB, false)));
        }
        String typing = thread.getString(R.string.general_is_typing, "Bob");
        await("typing", () -> typing.equals(String.valueOf(toolbar.getSubtitle())));

        // M10: a long message the device stores just as the chat opens again shows in its list,
        // which lays it out (its rows are reported before a frame draws them), with "read more".
        AppHarness.close(thread);
        long before = stored(MEDIA_THREAD);
        StringBuilder text = new StringBuilder("Fresh from Bob");
        for (int i = 1; i <= 12; i++) {
            text.append("\nStep ").append(i).append(": check the site photos with the team.");
        }
        synchronized (store) {
            JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", MEDIA_THREAD).put("uid", BOB)
                    .put("type", "text").put("data", text.toString());
            store.addMessage(m, System.currentTimeMillis());
            store.enqueue(store.members.get(m.getString("gid")), null, Store.items(m.getString("gid"), MEDIA_THREAD, m.getString("_id"), true));
        }
        long end = System.currentTimeMillis() + 20000;
        while (stored(MEDIA_THREAD) == before && System.currentTimeMillis() < end) {
            AppHarness.idle(); // the queue's event; its write then commits on a background thread
            for (int i = 0; i < 20 && stored(MEDIA_THREAD) == before; i++) {
                Thread.sleep(10);
            }
        }
        row(home.getWindow().getDecorView(), "Media Room").performClick();
        ThreadActivity again = (ThreadActivity) AppHarness.start(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recycler_view);
        AppHarness.idle();
        named(again, (Toolbar) again.findViewById(R.id.toolbar));
        await("the new message read on the server", () -> {
            synchronized (store) {
                return store.readTo(ALICE, MEDIA_THREAD) == 5;
            }
        });
        await("the new message's row with read more", () -> rows.getAdapter().getItemCount() == 6
                && rows.findViewHolderForAdapterPosition(5) != null
                && rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.read_more).isShown());

        // Opened again once the app is quiet, the toolbar shows the chat's name and its members.
        AppHarness.close(again);
        for (int i = 0; i < 100; i++) {
            AppHarness.idle();
            Thread.sleep(20);
        }
        row(home.getWindow().getDecorView(), "Media Room").performClick();
        ThreadActivity last = (ThreadActivity) AppHarness.start(Shadows.shadowOf(home).getNextStartedActivity());
        AppHarness.idle();
        named(last, (Toolbar) last.findViewById(R.id.toolbar));
    }

    /**
     * Once the chat has opened, the toolbar shows its name over its member count, not the app's
     * label (which the activity writes over a title set inside onCreate).
     */
    private static void named(ThreadActivity thread, Toolbar toolbar) {
        assertEquals("Media Room", String.valueOf(toolbar.getTitle()));
        assertEquals(thread.getString(R.string.general_x_members, 2), String.valueOf(toolbar.getSubtitle()));
    }

    /** The thread's messages on the device, read off the main thread as a background write sees them. */
    private static long stored(String tid) throws InterruptedException {
        long[] count = {0};
        Thread reader = new Thread(() -> {
            Realm realm = Realm.getInstance(RealmLogger.getConfig());
            count[0] = realm.where(MessageDB.class).equalTo("tid", tid).count();
            realm.close();
        });
        reader.start();
        reader.join();
        return count[0];
    }
}
