/*
 * Signs alice in, opens Contacts through the home's More tab, and walks its three pages. These are
 * the full list, with its letter bar and favourite toggles checked against the stub server's
 * store, and the departments list leading to one department's people. Search, invite and the
 * Community screen, which is opened by its intent, follow. Lookups go through row and shows, which
 * search a list's laid-out children depth-first for a TextView with exactly the given text, so
 * each lookup sits inside an await until the rows exist. pick reaches the favourite popup through
 * the platform's window list by reflection, and openMore and row are public for SettingsTest.
 */
package com.syvavia.People;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.admin.AdminPanelActivity;
import com.syvavia.eko.Activities.PeopleOfDepartmentActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.more.activities.MoreActivity;
import com.syvavia.search.view.ContactSearchActivity;
import com.syvavia.testing.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Set;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.StubServer;

/** M48-M54: the Contacts screen that the home's More tab opens, and the Community screen by its intent. */
public class ContactsTest extends AppHost {

    /**
     * Bob's and Carol's ids as the store's favourite set holds them.
     */
    private static final String BOB = "5f1a000000000000000000a2";
    private static final String CAROL = "5f1a000000000000000000a3";

    @Test
    public void contactsFavouritesDepartmentsSearchInviteAndCommunity() {
        Activity home = signIn("alice", "alice-pass");
        Activity more = openMore(home, home.getString(R.string.contacts_tabbar));
        TabLayout tabs = more.findViewById(R.id.tabs);
        // Three tabs and a known name on screen mean the tabs and the first page's data have both
        // arrived.
        await("favourites and the Departments page", () -> tabs.getTabCount() == 3 && texts(more).contains("Bob Baker"));

        // M49, M51: every colleague with the letter bar; Carol becomes a favourite, Bob stops being one.
        tabs.getTabAt(1).select();
        ViewGroup all = more.findViewById(R.id.all_contacts_recycler_view);
        await("all contacts", () -> row(all, "Carol Clark") != null);
        // Adapter position 1 must map to the letter C, the letter the bar shows beside that row.
        assertEquals(Character.valueOf('C'), ((INameableAdapter) ((RecyclerView) all).getAdapter()).getCharacterForElement(1));
        Set<String> favourites = StubServer.current().store().contacts.get("5f1a000000000000000000a1");
        // The same action toggles: Carol, not yet a favourite, is added, and Bob, already one, is
        // removed.
        pick(row(all, "Carol Clark"));
        await("Carol added", () -> favourites.contains(CAROL));
        pick(row(all, "Bob Baker"));
        await("Bob removed", () -> !favourites.contains(BOB));

        // M52: departments with their people.
        tabs.getTabAt(2).select();
        StickyListHeadersListView departments = more.findViewById(R.id.listView);
        ListView list = departments.getWrappedList();
        await("the departments", () -> row(list, "Engineering") != null);
        View engineering = row(list, "Engineering");
        // performItemClick needs the adapter position, which getPositionForView derives from the
        // child view; the id is passed as 0.
        list.performItemClick(engineering, list.getPositionForView(engineering), 0);
        Activity people = follow(more, PeopleOfDepartmentActivity.class);
        await("Engineering's people", () -> texts(people).contains("Bob Baker"));
        // Carol is not in Engineering, so her absence shows the people are filtered by department.
        assertFalse(texts(people).contains("Carol Clark"));

        // M48: contact search.
        Shadows.shadowOf(more).clickMenuItem(R.id.action_contacts_search);
        Activity search = follow(more, ContactSearchActivity.class);
        // The search helper lives in SearchTest and is called by its full name.
        com.syvavia.search.SearchTest.query(search, "car");
        await("Carol found", () -> texts(search).contains("Carol Clark"));
        assertFalse(texts(search).contains("Bob Baker"));

        // M53: invite opens the web page.
        assertTrue(more.findViewById(R.id.invite_button).isShown());
        click(more, R.id.invite_button);
        follow(more, AdminPanelActivity.class);

        // M54: community groups; a tap opens the group's workspace.
        Activity community = start(new OpenMoreIntent(home).setKey(home.getString(R.string.community_tabbar)));
        await("the public group", () -> texts(community).contains("Open Forum"));
        // The Community screen holds its groups in a ListFragment placed in the container.
        ListFragment network = (ListFragment) ((FragmentActivity) community).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        View forum = row(network.getListView(), "Open Forum");
        network.getListView().performItemClick(forum, network.getListView().getPositionForView(forum), 0);
        Activity workspace = follow(community, WorkspaceActivity.class);
        await("the group's workspace", () -> texts(workspace).contains("Open Forum"));
    }

    /** The list's row (a child of the group) that shows the text. */
    public static View row(ViewGroup list, String text) {
        // Only direct children are searched, that is rows currently laid out; a row scrolled off
        // screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // The whole text must match, so a part of a name does not count.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        // Any other view is a group whose children are searched in order, depth-first.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row's favourite action and the popup's one item. */
    @SuppressWarnings("unchecked")
    private static void pick(View row) {
        row.findViewById(R.id.contact_action_image_view).performClick();
        try {
            // WindowManagerGlobal is a hidden platform class, so it is reached by reflection. The
            // last of its window views is taken as the popup the click just opened.
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.util.List<View> views = (java.util.List<View>) windows.getClass().getMethod("getWindowViews").invoke(windows);
            ListView menu = listIn(views.get(views.size() - 1));
            // Position 0 is the popup's only item; no row view is passed.
            menu.performItemClick(null, 0, 0);
        } catch (ReflectiveOperationException e) {
            // A missing hidden method fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first ListView found depth-first, or null; a view that is not a group ends the
     * loop at once.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Taps the More tab's row of the given title; its screen opens. */
    public static Activity openMore(Activity home, String title) {
        ViewPager pager = home.findViewById(R.id.pager);
        // The More tab is the pager's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                // A one-element array lets the lambda hand the found list out, since captured
                // locals must be effectively final.
                ListView[] moreList = new ListView[1];
        await("the More tab's list", () -> {
            // Each of the pager's created pages is searched, because the More page's list is known
            // only by the title it shows.
            for (int i = 0; i < pager.getChildCount(); i++) {
                moreList[0] = listIn(pager.getChildAt(i));
                if (moreList[0] != null && row(moreList[0], title) != null) return true;
            }
            return false;
        });
        View item = row(moreList[0], title);
        moreList[0].performItemClick(item, moreList[0].getPositionForView(item), 0);
        // The tapped row starts MoreActivity, which is returned to the caller.
        return follow(home, MoreActivity.class);
    }

}
