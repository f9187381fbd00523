package com.syvavia.thread_;

import static com.syvavia.Home.HomeTest.row;
import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syvavia.Home.HomeActivity2;
import com.syvavia.Home.HomeTest;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.Store;
import server.Views;

/** M5, M6: reading a chat thread from the home list, and who is typing. */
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
        Toolbar toolbar = (Toolbar) thread.findViewById(R.id.toolbar);
        String typing = thread.getString(R.string.general_is_typing, "Bob");
        await("typing", () -> typing.equals(String.valueOf(toolbar.getSubtitle())));
    }
}
