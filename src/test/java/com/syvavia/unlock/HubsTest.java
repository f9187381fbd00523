package com.syvavia.unlock;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.background;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.foreground;
import static com.syvavia.testing.AppHarness.idle;
import static com.syvavia.testing.AppHarness.texts;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Home.HomeTest;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.intent.ImageViewerIntent;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.unlock.collaboration.CollborationBoardActivity;
import com.syvavia.unlock.forum.ForumActivity;
import com.syvavia.unlock.topic.PreviewTopicActivity;
import com.syvavia.unlock.topic.TopicActivity;
import com.syvavia.unlock.topic.compose.ComposeCommentActivity;
import com.syvavia.unlock.topic.compose.UnlockComposeTopicActivity;
import com.syvavia.unlock.topic.compose.UnlockEditTopicActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** U1-U7: hubs from the home tab, their board, a hub's topics, a topic and its comments, a new poll voted in and edited. */
@Config(qualifiers = "h1600dp")
public class HubsTest extends AppHost {

    static final String ALICE = "5f1a000000000000000000a1", TRAVEL = "5f1a000000000000000000b7",
            TOPIC = "5f1a000000000000000000f6", IDEAS = "5f1a000000000000000000b6";

    @Test
    public void discoverFollowBoardTopicsCommentAndPoll() throws Exception {
        Store store = AppHarness.server().store();
        HomeActivity2 home = HomeTest.signIn("alice", "alice-pass");
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (home.getString(R.string.unlock_title).equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }

        // U1: follow and unfollow a hub from its row.
        View hubs = home.findViewById(R.id.forum_recylcerview);
        await("the hubs", () -> HomeTest.row(hubs, "Travel Hub") != null);
        followButton(hubs, "Travel Hub").performClick();
        await("following", () -> member(store, TRAVEL) && followText(hubs, "Travel Hub").equals("Following"));
        followButton(hubs, "Travel Hub").performClick();
        await("unfollowed", () -> !member(store, TRAVEL) && followText(hubs, "Travel Hub").equals("Follow"));
        // U1: the hubs are listed again when the tab comes back after its page was let go.
        int tab = pager.getCurrentItem();
        pager.setCurrentItem(tab >= 2 ? 0 : pager.getAdapter().getCount() - 1, false);
        idle();
        pager.setCurrentItem(tab, false);
        await("the hubs again", () -> home.findViewById(R.id.forum_recylcerview) != hubs
                && HomeTest.row(home.findViewById(R.id.forum_recylcerview), "Ideas Hub") != null);

        // U7: the board header opens my rank by period (Bob's topic ranks first, my comment second).
        // Bob's topics are older than a day, all but the first older than a week.
        synchronized (store) {
            for (JSONObject t : store.threadsOf(IDEAS)) {
                t.put("created", System.currentTimeMillis() - (TOPIC.equals(t.getString("_id")) ? 2 : 8) * 86400000L);
            }
        }
        click(home, R.id.leader_board_header);
        Activity board = follow(home, CollborationBoardActivity.class);
        await("my rank", () -> texts(board).contains("You are number 2"));
        ViewGroup users = (ViewGroup) board.findViewById(R.id.collaboration_recyclerview);
        await("the board's rows", () -> users.getChildCount() == 2 && users.getHeight() > 0);
        assertEquals(View.GONE, ((View) users.getParent()).findViewById(R.id.leaderboard_progressbar).getVisibility());
        // By day I lead alone; of all time Bob has 16 points.
        ViewPager periods = (ViewPager) board.findViewById(R.id.view_pager);
        await("my rank by day and all time", () -> HomeTest.row(period(periods, 0), "You are number 1") != null
                && HomeTest.row(period(periods, 2), "16") != null);

        // U4: the topic carries three images.
        synchronized (store) {
            store.threads.get(TOPIC).put("attachments", new org.json.JSONArray("[{\"_id\": \"i1\", \"data\": \"i1\"},"
                    + " {\"_id\": \"i2\", \"data\": \"i2\"}, {\"_id\": \"i3\", \"data\": \"i3\"}]"));
        }
        // U2: a followed hub lists its topics; vote for one and report it.
        HomeTest.row(home.findViewById(R.id.forum_recylcerview), "Ideas Hub").performClick();
        Activity forum = follow(home, ForumActivity.class);
        await("the topics", () -> texts(forum).contains("How can we shorten meetings?"));
        // The screen asks for its first page twice; as a user would, vote once both are written,
        // or a page read before the vote writes it back out on the phone.
        written();
        click(forum, R.id.whats_hot_upvote_container);
        await("voted", () -> marked(store, "$voters"));
        click(forum, R.id.report_button);
        confirm(forum);
        await("reported", () -> marked(store, "$reporters"));
        // U2: the hub's 16 topics come 15 a page; scrolled to the end, the list shows the next page.
        ViewGroup topics = (ViewGroup) forum.findViewById(R.id.topics_recylcerview);
        await("the first page", () -> topics.getChildCount() == 15);
        forum.findViewById(R.id.forum_scrollview).scrollTo(0, topics.getBottom());
        await("the next page", () -> topics.getChildCount() == 16);

        // U4, U5: the topic shows its comments; a new comment reaches the server and the list.
        click(forum, R.id.root);
        Activity topic = follow(forum, TopicActivity.class);
        await("the comments", () -> texts(topic).contains("Stand for the first ten minutes."));
        // U4: with the first of three images removed, a tap on the last opens the viewer at it.
        RecyclerView images = topic.findViewById(R.id.topic_image_recyclerview);
        await("three images", () -> images.getChildCount() == 3);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_delete_button).performClick();
        await("two images", () -> !images.hasPendingAdapterUpdates() && images.findViewHolderForAdapterPosition(1) != null);
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_preview).performClick();
        assertEquals(1, ImageViewerIntent.getStartPosition(Shadows.shadowOf(topic).getNextStartedActivity()));
        // U4: the star makes it a favourite (its row's title gets the star's prefix); the topic's own
        // vote button takes my vote back.
        click(topic, R.id.imageView12);
        await("the favourite", () -> topic.getString(R.string.unlock_favorite_message).equals(ShadowToast.getTextOfLatestToast()));
        click(topic, R.id.whats_hot_upvote_container);
        await("unvoted", () -> !marked(store, "$voters"));
        click(topic, R.id.button_create_topic);
        Activity compose = follow(topic, ComposeCommentActivity.class);
        type(compose, R.id.tintedEditText, "Keep an agenda.");
        click(compose, R.id.comment_post_button);
        await("the comment", () -> texts(topic).contains("Keep an agenda.") && comments(store) == 2);
        ((View) HomeTest.row(topic.getWindow().getDecorView(), "Keep an agenda.").getParent()).findViewById(R.id.report_button).performClick();
        Activity reword = follow(topic, ComposeCommentActivity.class);
        type(reword, R.id.tintedEditText, "Keep a short agenda.");
        click(reword, R.id.comment_post_button);
        await("the edited comment", () -> commented(store, "Keep a short agenda.") && comments(store) == 2);

        // U3: a poll needs a title before it can be posted; the preview posts it with its choices.
        click(forum, R.id.poll_sheet);
        Activity ask = follow(forum, UnlockComposeTopicActivity.class);
        assertFalse(ask.findViewById(R.id.post_button).isClickable());
        type(ask, R.id.compose_topic_title_edittext, "Where shall we meet?");
        ViewGroup choices = (ViewGroup) ask.findViewById(R.id.compose_poll_recyclerview);
        ((TextView) choices.getChildAt(0).findViewById(R.id.poll_edittext)).setText("Lobby");
        ((TextView) choices.getChildAt(1).findViewById(R.id.poll_edittext)).setText("Roof");
        // U3: of two choices added, the first is deleted; what I type in the one below lands in it.
        RecyclerView rows = (RecyclerView) choices;
        click(ask, R.id.compose_poll_add_button);
        click(ask, R.id.compose_poll_add_button);
        await("four choices", () -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.poll_delete_button).performClick();
        await("three choices", () -> !rows.hasPendingAdapterUpdates() && rows.findViewHolderForAdapterPosition(2) != null);
        ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.poll_edittext)).setText("Garden");
        assertTrue(ask.findViewById(R.id.post_button).isClickable());
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.poll_delete_button).performClick();
        assertTrue(ask.findViewById(R.id.post_button).isClickable());
        click(ask, R.id.post_button);
        Activity preview = follow(ask, PreviewTopicActivity.class);
        click(preview, R.id.preview_post_button);
        await("the poll topic", () -> poll(store) != null);
        synchronized (store) {
            JSONObject poll = poll(store).getJSONObject("poll");
            assertEquals("Where shall we meet?", poll(store).getString("name"));
            assertEquals("Roof", poll.getJSONArray("options").getJSONObject(1).getString("name"));
        }
        await("both screens closed", () -> ask.isFinishing() && preview.isFinishing());

        // The new poll is listed (after the favourite star's blank prefix); I vote in it (U4).
        String listed = "        Where shall we meet?";
        await("the new topic", () -> HomeTest.row(forum.getWindow().getDecorView(), listed) != null);
        // U2: sorted by latest activity, my new poll comes before the trending topic.
        ((android.widget.Spinner) forum.findViewById(R.id.spinner)).setSelection(2);
        await("sorted by activity", () -> texts(forum).indexOf(listed) >= 0
                && texts(forum).indexOf(listed) < texts(forum).indexOf("        How can we shorten meetings?"));
        ((View) HomeTest.row(forum.getWindow().getDecorView(), listed).getParent()).findViewById(R.id.root).performClick();
        Activity mine = follow(forum, TopicActivity.class);
        ViewGroup options = (ViewGroup) mine.findViewById(R.id.preview_poll_recyclerview);
        await("the poll's options", () -> options.getChildCount() == 2);
        options.getChildAt(1).findViewById(R.id.poll_radio_button).performClick();
        click(mine, R.id.compose_poll_add_button);
        await("my vote", () -> pollVoted(store, 1));

        // U6: my own topic's button edits it; the new title reaches the server.
        click(mine, R.id.topic_report_button);
        Activity edit = follow(mine, UnlockEditTopicActivity.class);
        type(edit, R.id.compose_topic_title_edittext, "Where shall we meet on Friday?");
        // U6: the typed title is kept when the app comes back to the screen.
        background();
        foreground(edit);
        assertEquals("Where shall we meet on Friday?",
                ((TextView) edit.findViewById(R.id.compose_topic_title_edittext)).getText().toString());
        click(edit, R.id.post_button);
        await("the edited title", () -> "Where shall we meet on Friday?".equals(name(store)));
    }

    /**
     * Waits until the replies to the app's calls so far are written: the server answers a
     * session's calls in turn, and the hub's pages are written one after another.
     */
    static void written() {
        AtomicBoolean done = new AtomicBoolean();
        RxJsonStream.get().rpc("thread.get", TOPIC).first().subscribe(reply ->
                RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), realm -> done.set(true)));
        await("the pages written", done::get);
    }

    static View period(ViewPager pager, int i) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static View followButton(View list, String hub) {
        return ((View) HomeTest.row(list, hub).getParent()).findViewById(R.id.follow_button);
    }

    static String followText(View list, String hub) {
        return ((TextView) followButton(list, hub).findViewById(R.id.follow_textview)).getText().toString();
    }

    static void confirm(Activity activity) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.ConfirmDialog");
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static boolean member(Store store, String gid) {
        synchronized (store) {
            return store.members.get(gid).contains(ALICE);
        }
    }

    static boolean marked(Store store, String key) {
        synchronized (store) {
            JSONObject set = store.threads.get(TOPIC).optJSONObject(key);
            return set != null && set.has(ALICE);
        }
    }

    static int comments(Store store) {
        synchronized (store) {
            return store.threadMessages.get(TOPIC).size();
        }
    }

    static boolean pollVoted(Store store, int option) {
        synchronized (store) {
            JSONObject t = poll(store);
            String id = t.optJSONObject("poll").optJSONArray("options").optJSONObject(option).optString("_id");
            return t.optJSONObject("$pollVotes").optJSONObject(id).has(ALICE);
        }
    }

    static String name(Store store) {
        synchronized (store) {
            return poll(store).optString("name");
        }
    }

    static boolean commented(Store store, String text) {
        synchronized (store) {
            for (String mid : store.threadMessages.get(TOPIC)) if (text.equals(store.messages.get(mid).optString("data"))) return true;
            return false;
        }
    }

    static JSONObject poll(Store store) {
        synchronized (store) {
            for (JSONObject t : store.threads.values()) if ("unlock_poll".equals(t.optString("type"))) return t;
            return null;
        }
    }
}
