/*
 * Drives the home search from a signed-in home screen, as alice: a menu click opens
 * HomeSearchActivity, and query() types each search into the toolbar's SearchView. Each step then
 * waits, through await, until the screen's texts show the expected result. Chat matches are
 * checked first; the tab at index 1 then checks message matches, and a tap on a found message must
 * open ThreadActivity.
 */
package com.syvavia.search;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.syvavia.People.ContactsTest;

import com.syvavia.eko.R;
import com.syvavia.search.view.HomeSearchActivity;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** M47: the home search finds chats by name and messages by text; no match and an empty query show their texts; a
 * message found opens its chat. */
public class SearchTest extends AppHost {

    @Test
    public void findsChatsAndMessages() {
        Activity home = signIn("alice", "alice-pass");
        Shadows.shadowOf(home).clickMenuItem(R.id.action_home_search);
        Activity search = follow(home, HomeSearchActivity.class);
        query(search, "falcon");
        await("the chat found", () -> texts(search).contains("Project Falcon"));
        query(search, "zebra");
        // The no-results text takes the query as its format argument, so the expected string is
        // built from the same "zebra".
        await("no results", () -> texts(search).contains(search.getString(R.string.general_no_results_found, "zebra")));
        query(search, "");
        // An empty query shows its own hint, not the no-results text built from an empty string.
        await("the empty-query hint", () -> texts(search).contains(search.getString(R.string.home_search_empty_view)));

        ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(1).select();
        query(search, "review it");
        await("the message found", () -> texts(search).contains("Bob Baker: Thanks, I will review it today."));
        // The same chat's welcome message does not contain "review it", so it must not be listed.
        assertTrue(texts(search).toString(), !texts(search).contains("Welcome to Project Falcon!"));

        // A tap on the message opens its chat.
        ViewGroup messages = ((ViewGroup) search.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.recycler_view);
        // Page 1 of the pager holds the message results; the click goes to the row's message
        // layout, not the row itself.
        ContactsTest.row(messages, "Bob Baker: Thanks, I will review it today.").findViewById(R.id.search_message_layout).performClick();
        follow(search, ThreadActivity.class);
    }

    /** Types into the toolbar's search field. */
    public static void query(Activity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's menu may not hold the search item yet, so the lookup waits for it;
        // setQuery with false only changes the text and does not submit it.
        await("the search field", () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        ((SearchView) item.getActionView()).setQuery(text, false);
    }
}
