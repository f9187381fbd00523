package com.syvavia.BroadcastCompose;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHost;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import server.Store;
import server.StubServer;

/** M46: an admin broadcasts to the groups chosen; a user offered no groups keeps their chats. */
public class BroadcastTest extends AppHost {

    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String NEWS_THREAD = "5f1a000000000000000000f3";

    @Test
    public void broadcastsToChosenGroupAndAnEmptyOfferWipesNothing() throws Exception {
        Activity home = signIn("alice", "alice-pass");
        await("the chats stored", () -> groups("group_chat") > 0 && groups("direct_chat") > 0);
        long chats = groups("group_chat");
        long direct = groups("direct_chat");

        // Offered no groups (not an admin): the list empties, the stored chats stay.
        Store store = StubServer.current().store();
        setAdmin(store, false);
        click(home, R.id.broadcast_sheet);
        Activity picker = follow(home, BroadcastActivity.class);
        ListView list = picker.findViewById(R.id.broadcast_group_recyclerview);
        await("the server's empty answer", () -> list.getAdapter() != null && list.getAdapter().isEmpty());
        assertEquals(chats, groups("group_chat"));
        assertEquals(direct, groups("direct_chat"));

        setAdmin(store, true);
        click(home, R.id.broadcast_sheet);
        picker = follow(home, BroadcastActivity.class);
        ListView groups = picker.findViewById(R.id.broadcast_group_recyclerview);
        await("the announcement group", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        android.view.View row = groups.getAdapter().getView(0, null, groups);
        row.performClick();
        // A second tap before the list draws the row again takes the pick back.
        row.performClick();
        assertEquals(android.view.View.GONE, picker.findViewById(R.id.create).getVisibility());
        row.performClick();
        click(picker, R.id.create);
        Activity compose = follow(picker, BroadcastComposeActivity2.class);
        type(compose, R.id.composeBar, "Lunch is at noon");
        click(compose, R.id.post_button);
        await("the screen to close", compose::isFinishing);
        List<String> mids = store.threadMessages.get(NEWS_THREAD);
        JSONObject sent = store.messages.get(mids.get(mids.size() - 1));
        assertEquals("Lunch is at noon", sent.getString("data"));
        assertEquals(ALICE, sent.getString("uid"));
    }

    private static void setAdmin(Store store, boolean admin) throws Exception {
        synchronized (store) {
            store.users.get(ALICE).put("network_admin", admin);
        }
    }

    private static long groups(String type) {
        io.realm.Realm realm = RealmLogger.getRealmInstance();
        long count = realm.where(GroupDB.class).equalTo("type", type).count();
        RealmLogger.closeRealm(realm);
        return count;
    }
}
