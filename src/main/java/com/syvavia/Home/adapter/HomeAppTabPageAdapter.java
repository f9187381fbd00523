/*
 * Builds the home pager from the VIEW_APP_TAB integration points, capped at MAX_TABS pages with
 * the overflow moved to a More tab, and picks each page's fragment by its title string. The tab
 * list is fixed in the constructor; getItem, getPageTitle and the default-tab lookup compare
 * titles with localized strings, so a static tab is recognised only when its title matches one.
 * setViewPager must run before any page selection is handled, because onTabSelected builds
 * fragment tags from the pager's id. The badge listener watches every stored ThreadDB and, when
 * the summed unread count changes, calls notifyDataSetChanged so the chat title is redrawn.
 */
package com.syvavia.Home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvavia.Home.HomeActivity2;
import com.syvavia.Home.model.DefaultTab;
import com.syvavia.Home.model.StaticAppTabModule;
import com.syvavia.Models.ThreadDB;
import com.syvavia.UserProfile.NewProfileFragment;
import com.syvavia.contacts.ContactsFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.form.fragments.FormFragment;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointIntent;
import com.syvavia.integration.app.IntegrationFragment;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.recents.fragment.RecentFragment;
import com.syvavia.recents.fragment.WorkspaceFragment;
import com.syvavia.task.ui.fragment.TaskFragment;
import com.syvavia.unlock.DiscoverFragment;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs: the VIEW_APP_TAB components, highest priority first (StaticAppTabModule ranks its
 * tabs by R.array.app_tab_order and is registered here once). When there are more than MAX_TABS,
 * the first MAX_TABS - 1 stay and the rest are listed on a "More" tab, each opening MoreActivity.
 * The chat tab title carries the total unread count while the badge listener is on.
 */
public class HomeAppTabPageAdapter extends FragmentPagerAdapter {

    /**
     * With 7 tab points, 4 stay and More becomes the fifth; with exactly 5, all 5 stay and there
     * is no More tab.
     */
    private static final int MAX_TABS = 5;
    /**
     * Static, so the module is registered once per process however many adapters are built.
     */
    private static boolean staticTabsRegistered;

    private final HomeActivity2 activity;
    private final List<IntegrationPointIntent> tabs = new ArrayList<>();
    private final ArrayList<String> moreTitles = new ArrayList<>();
    private ViewPager pager;
    private RealmResults<ThreadDB> threads;
    private int unreadCount;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
        }
    };

    private final RealmChangeListener<RealmResults<ThreadDB>> badgeListener = new RealmChangeListener<RealmResults<ThreadDB>>() {
        @Override
        public void onChange(RealmResults<ThreadDB> element) {
            updateBadge();
        }
    };

    public HomeAppTabPageAdapter(FragmentManager fm, Toolbar toolbar, HomeActivity2 activity) {
        super(fm);
        this.activity = activity;
        // Made on every construction, even when not registered, because the More tab's component
        // is taken from it.
        StaticAppTabModule staticTabs = new StaticAppTabModule();
        if (!staticTabsRegistered) {
            IntegrationApi.get().registerModule(staticTabs);
            staticTabsRegistered = true;
        }
        List<IntegrationPointIntent> all = IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.VIEW_APP_TAB, toolbar);
        // All points are kept up to MAX_TABS; above it, MAX_TABS - 1 are kept so the More tab
        // still fits in the cap.
        int shown = all.size() > MAX_TABS ? MAX_TABS - 1 : all.size();
        tabs.addAll(all.subList(0, shown));
        for (IntegrationPointIntent more : all.subList(shown, all.size())) {
            // A point with no title is listed as an empty string.
            moreTitles.add(more.getComponent().getTitle().or(""));
        }
        if (!moreTitles.isEmpty()) {
            tabs.add(new IntegrationPointIntent(staticTabs.getMoreIntegrationPointComponent(), toolbar));
        }
    }

    private String getTitle(int position) {
        return tabs.get(position).getComponent().getTitle().or("");
    }

    /**
     * Position of the network's default tab, or 0 when it is not among the tabs.
     */
    public int getDefaultTabPosition() {
        // The default tab's title is a string resource id; forms_title is swapped for forms_tabbar
        // because the forms tab is labelled with forms_tabbar.
        int title = DefaultTab.getDefaultTabId().getTitle();
        String defaultTitle = activity.getString(title == R.string.forms_title ? R.string.forms_tabbar : title);
        // The first tab whose title equals the default's wins; a default moved to More is not
        // found and 0 is returned.
        for (int i = 0; i < tabs.size(); i++) {
            if (defaultTitle.equals(getTitle(i))) {
                return i;
            }
        }
        return 0;
    }

    public boolean hasFormOnMoreTab() {
        // Checks the overflow titles, so true means the forms screen is reached through More, not
        // as its own tab.
        return moreTitles.contains(activity.getString(R.string.forms_tabbar));
    }

    public boolean hasTaskOnMoreTab() {
        return moreTitles.contains(activity.getString(R.string.task_tab_menu));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = getTitle(position);
        // Only the chat tab gets the count: 5 unread gives "title (5)", 120 gives "title (99+)",
        // and 0 leaves the title as it is.
        return unreadCount > 0 && title.equals(activity.getString(R.string.chat_tabbar))
                ? title + " (" + (unreadCount > 99 ? "99+" : unreadCount) + ")" : title;
    }

    @Override
    public Fragment getItem(int position) {
        String title = getTitle(position);
        // A tab from any other module always gets an IntegrationFragment, even if its title
        // matches a string below; only static tabs are matched by title.
        if (!(tabs.get(position).getComponent().getModule() instanceof StaticAppTabModule)) {
            IntegrationFragment fragment = new IntegrationFragment();
            fragment.setIntegrationPointIntent(tabs.get(position));
            return fragment;
        } else if (title.equals(activity.getString(R.string.chat_tabbar))) {
            return new RecentFragment();
        } else if (title.equals(activity.getString(R.string.general_workspaces))) {
            return new WorkspaceFragment();
        } else if (title.equals(activity.getString(R.string.contacts_tabbar))) {
            return new ContactsFragment();
        } else if (title.equals(activity.getString(R.string.profile_tabbar))) {
            return new NewProfileFragment();
        } else if (title.equals(activity.getString(R.string.forms_tabbar))) {
            return FormFragment.newInstance();
        } else if (title.equals(activity.getString(R.string.unlock_title))) {
            return new DiscoverFragment();
        } else if (title.equals(activity.getString(R.string.task_tab_menu))) {
            return new TaskFragment();
        }
        // A static tab whose title matches none of the strings above gets the list of overflow
        // titles.
        return MoreTabFragment.newInstance(moreTitles);
    }

    /**
     * Follows the pager's page changes to tell the shown tab it was selected; the current tab is
     * told at once. Calling it again replaces the earlier pager.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the earlier pager so it no longer reports selections here.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        onTabSelected(pager.getCurrentItem());
    }

    /**
     * Only a page whose fragment already has its view is told; a new page sets itself up.
     */
    private void onTabSelected(int position) {
        // FragmentPagerAdapter adds its pages under "android:switcher:" plus the pager id and the
        // item id, which here is the position.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
        // A page with no view yet is not told; one that is not a listener is skipped.
        if (page instanceof HomeActivity2.OnTabSelectedListener && page.getView() != null) {
            ((HomeActivity2.OnTabSelectedListener) page).onTabSelect();
        }
    }

    public void addOnBadgeChangeListener() {
        // Removing first keeps a second call from leaving a listener on the earlier result set.
        removeOnBadgeChangeListener();
        // All threads, not one network's or group's, count toward the badge.
        threads = activity.getRealm().where(ThreadDB.class).findAll();
        threads.addChangeListener(badgeListener);
        // Computed now because the listener only fires on later changes.
        updateBadge();
    }

    public void removeOnBadgeChangeListener() {
        if (threads != null) {
            threads.removeChangeListener(badgeListener);
            threads = null;
        }
    }

    private void updateBadge() {
        int unread = 0;
        // The sum is rebuilt from every thread on each change, not adjusted by the one that
        // changed.
        for (ThreadDB thread : threads) {
            unread += BadgesSingleton.getInstance().getSyncedUnreadCount(thread);
        }
        // An unchanged sum skips notifyDataSetChanged, so thread changes that leave the count as
        // it was do not redraw the tab strip.
        if (unread != unreadCount) {
            unreadCount = unread;
            // The tab strip watches the adapter and redraws the titles.
            notifyDataSetChanged();
        }
    }

    /**
     * The "More" tab: the titles of the tabs that did not fit, each opening MoreActivity.
     */
    public static class MoreTabFragment extends ListFragment {
        /**
         * Argument key under which the overflow titles are kept, so a re-created fragment lists
         * the same titles.
         */
        private static final String ARG_TITLES = "com.syvavia.eko.more_titles";

        static MoreTabFragment newInstance(ArrayList<String> titles) {
            MoreTabFragment fragment = new MoreTabFragment();
            Bundle args = new Bundle();
            args.putStringArrayList(ARG_TITLES, titles);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The list is built from the arguments, not the adapter, so it shows the titles given
            // when the fragment was made.
            setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                    getArguments().getStringArrayList(ARG_TITLES)));
        }

        /**
         * MoreActivity knows the forms screen by its forms_title key.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The adapter holds the titles as Strings, so the clicked item casts directly.
            String title = (String) l.getItemAtPosition(position);
            // The forms tab's label is swapped for its key; every other title is passed as the key
            // unchanged.
            String key = title.equals(getString(R.string.forms_tabbar)) ? getString(R.string.forms_title) : title;
            startActivity(new OpenMoreIntent(getContext()).setKey(key));
        }
    }
}
