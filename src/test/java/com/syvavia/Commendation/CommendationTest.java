package com.syvavia.Commendation;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Home.HomeTest;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.testing.AppHarness;
import com.syvavia.thread_.SendMessageTest;
import com.syvavia.testing.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.realm.Realm;
import server.Store;
import server.StubServer;

/**
 * C1-C5: alice commends bob from their chat and from his profile and carol in a group chat, sees
 * both scores on the leaderboard and on his profile, opens the redeem page, reads his
 * commendations, and is shown the one bob sends her.
 */
@Config(qualifiers = "h1600dp")
public class CommendationTest extends AppHost {

    private static final String DIRECT = "5f1a000000000000000000f1";
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String BOB = "5f1a000000000000000000a2";
    private static final String CAROL = "5f1a000000000000000000a3";
    private static final String GROUP = "5f1a000000000000000000f2";

    @Test
    public void commendsAndSeesScoresListsAndNewOnes() throws Exception {
        Activity home = signIn("alice", "alice-pass");
        // The compose bar acts on the chat's stored group, which may still be on its way; its
        // buttons show before it, from a blank group.
        await("the chat stored", () -> {
            Realm realm = RealmLogger.getRealmInstance();
            try {
                ThreadDB chat = realm.where(ThreadDB.class).equalTo("_id", DIRECT).findFirst();
                return chat != null && realm.where(GroupDB.class).equalTo("_id", chat.getGid()).count() > 0;
            } finally {
                RealmLogger.closeRealm(realm);
            }
        });

        // C1 from a chat: send stays off until a sticker is picked and the message has text.
        Activity thread = start(new OpenThreadIntent(home).withId(DIRECT));
        View icon = thread.findViewById(R.id.commendation_icon);
        await("the thumbs-up button", icon::isShown);
        icon.performClick();
        Activity commend = follow(thread, CommendationActivity.class);
        assertEquals("Bob Baker", ((TextView) commend.findViewById(R.id.name)).getText().toString());
        pickSticker(commend, 0);
        assertFalse(send(commend).isEnabled());
        type(commend, "   ");
        assertFalse(send(commend).isEnabled());
        type(commend, "Great work on the release");
        tapSend(commend);
        await("the commendation on the server", () -> commendations(BOB).size() == 1);
        await("the screen to close", commend::isFinishing);
        JSONObject first = commendations(BOB).get(0);
        assertEquals("Team player", first.getString("type"));
        assertEquals(ALICE, first.getString("fromUserId"));
        assertEquals(first.getString("_id"), SendMessageTest.last(DIRECT, ALICE, "data"));
        assertEquals("commendation", SendMessageTest.last(DIRECT, ALICE, "type"));

        // C2: the community screen's link opens the leaderboard, which counts received and sent alike.
        Activity community = start(new OpenMoreIntent(home).setKey(home.getString(R.string.community_tabbar)));
        View link = community.findViewById(R.id.leaderboard);
        await("the leaderboard link", () -> link != null && link.isShown());
        link.performClick();
        Activity board = follow(community, LeaderboardActivity.class);
        await("the leaderboard", () -> texts(board).contains("Carol Clark"));
        List<String> rows = texts(board);
        assertEquals(List.of("1", "Alice Archer", "1", "1", "Bob Baker", "1", "3", "Carol Clark", "0"),
                rows.subList(rows.indexOf("Alice Archer") - 1, rows.indexOf("Carol Clark") + 2));

        // C3: rewards opens the server's redeem page for the signed-in user.
        Shadows.shadowOf(board).clickMenuItem(R.id.rewards);
        Activity web = follow(board, WebViewActivity.class);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(System.getProperty("eko.http.base") + "/commendation/redeem?id=" + ALICE + "&v=1", url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("Total: 1") && page.contains("Redeemable: 1"));

        // C4: bob's row opens his profile, whose points lead to his commendations and their detail.
        tapRow((ListView) board.findViewById(R.id.listView), "Bob Baker");
        Activity profile = follow(board, NewUserProfileActivity.class);
        await("bob's points", () -> texts(profile).contains("1 points to redeem"));
        AppHarness.click(profile, R.id.thumbs_up_see_more_view);
        Activity list = follow(profile, UserCommendationsActivity.class);
        // The list is in a fragment that the server's answer adds.
        await("bob's commendations", () -> list.findViewById(R.id.listView) != null
                && list.findViewById(R.id.listView).isShown() && texts(list).contains("Alice"));
        ListView listView = (ListView) list.findViewById(R.id.listView);
        List<String> shown = texts(list);
        assertEquals("1", shown.get(shown.indexOf("Team player") + 1));
        assertEquals("1", ((TextView) list.findViewById(R.id.totalScore)).getText().toString());
        assertEquals("0", ((TextView) list.findViewById(R.id.sentScore)).getText().toString());
        tapRow(listView, "Alice");
        DialogFragment detail = dialog(list, "com.syvavia.eko" + CommendationDetailDialogFragment.class.getSimpleName());
        assertEquals("Great work on the release",
                ((TextView) detail.getDialog().findViewById(R.id.message)).getText().toString());

        // C1 from a profile, over the month's quota: the server's word, and send comes back.
        AppHarness.click(profile, R.id.thumbsup_button);
        Activity again = follow(profile, CommendationActivity.class);
        network().put("commendation_quota", 1);
        pickSticker(again, 1);
        type(again, "Nice idea");
        tapSend(again);
        DialogFragment error = dialog(again, "com.syvavia.eko.ERROR_DIALOG");
        assertEquals("You have sent all 1 thumbs up of this month",
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(send(again).isVisible() && send(again).isEnabled());
        error.dismiss();
        network().put("commendation_quota", 10);
        tapSend(again);
        await("the second commendation", () -> commendations(BOB).size() == 2);
        assertEquals("Great idea", commendations(BOB).get(1).getString("type"));

        // C1 from a group chat: the member is picked first, then commended in that chat.
        Activity group = start(new OpenThreadIntent(home).withId(GROUP));
        View groupIcon = group.findViewById(R.id.commendation_icon);
        await("the group's thumbs-up button", groupIcon::isShown);
        groupIcon.performClick();
        Activity chooser = follow(group, ChooseGroupUserActivity.class);
        await("the members", () -> HomeTest.row(chooser.getWindow().getDecorView(), "Carol") != null);
        tapRow((ListView) chooser.findViewById(R.id.listView), "Carol");
        Activity toCarol = follow(chooser, CommendationActivity.class);
        pickSticker(toCarol, 0);
        type(toCarol, "Thanks for the welcome");
        tapSend(toCarol);
        await("carol's commendation in the group chat", () -> commendations(CAROL).size() == 1
                && SendMessageTest.last(GROUP, ALICE, "data").equals(commendations(CAROL).get(0).optString("_id")));

        // C5: a commendation bob sends reaches alice's device and shows when her profile comes up.
        bobCommendsAlice();
        Realm realm = RealmLogger.getRealmInstance();
        await("the new commendation on alice's device", () -> Commendation.unreads(realm).size() == 1);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        String title = home.getString(R.string.profile_tabbar);
        ListView[] more = new ListView[1];
        await("the More tab", () -> (more[0] = list(home.getWindow().getDecorView(), title)) != null);
        tapRow(more[0], title);
        Activity own = follow(home, com.syvavia.more.activities.MoreActivity.class);
        DialogFragment recent = dialog(own, RecentCommendationsDialogFragment.FRAG_TAG);
        List<String> shownNew = new ArrayList<>();
        collect(recent.getDialog().getWindow().getDecorView(), shownNew);
        assertTrue(shownNew.toString(), shownNew.contains("You received 1 new thumbs up"));
        ListView news = (ListView) recent.getDialog().findViewById(R.id.listView);
        assertEquals(1, news.getCount());
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Great idea", ((TextView) row.findViewById(R.id.category)).getText().toString());
        recent.getDialog().findViewById(R.id.dismiss).performClick();
        await("the new ones marked read", () -> Commendation.unreads(realm).isEmpty());
        RealmLogger.closeRealm(realm);
    }

    /** The shown list holding the text as an item, or null. */
    private static ListView list(View view, String item) {
        if (view instanceof ListView && view.isShown()) {
            for (int i = 0; i < ((ListView) view).getCount(); i++) {
                if (item.equals(((ListView) view).getItemAtPosition(i))) return (ListView) view;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((android.view.ViewGroup) view).getChildAt(i), item);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the list's row that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HomeTest.row(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void pickSticker(Activity commend, int position) {
        GridView grid = (GridView) commend.findViewById(R.id.gridView);
        await("the stickers", () -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void type(Activity commend, String text) {
        ((TextView) commend.findViewById(R.id.editText)).setText(text);
    }

    private static MenuItem send(Activity commend) {
        MenuItem[] item = new MenuItem[1];
        await("the send button", () -> (item[0] = ((Toolbar) commend.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.send)) != null);
        return item[0];
    }

    /** A tap on the toolbar's send button (a disabled one does nothing). */
    private static void tapSend(Activity commend) {
        ((Toolbar) commend.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send, 0);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        await(tag, () -> (found[0] = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The server's commendations received by the user, oldest first. */
    private static List<JSONObject> commendations(String uid) {
        Store st = StubServer.current().store();
        List<JSONObject> out = new ArrayList<>();
        synchronized (st) {
            for (JSONObject c : st.commendations.values()) if (uid.equals(c.optString("toUserId"))) out.add(c);
        }
        return out;
    }

    private static JSONObject network() {
        return StubServer.current().store().network;
    }

    /** Bob's commendation as his device would send it: stored, then queued to alice's devices. */
    private static void bobCommendsAlice() throws Exception {
        Store st = StubServer.current().store();
        synchronized (st) {
            String id = Store.newId();
            st.commendations.put(id, new JSONObject().put("_id", id).put("sticker", "5f1a000000000000000000c4")
                    .put("type", "Great idea").put("message", "Thanks for the plan").put("fromUserId", BOB)
                    .put("toUserId", ALICE).put("created", System.currentTimeMillis()));
            st.enqueue(List.of(ALICE), null, java.util.Map.of("commendation/" + id, true));
        }
    }

}
