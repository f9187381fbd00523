/*
 * Supplies the home search tabs to a ViewPager, one results view per visible page. The constructor
 * walks HomeSearchPage values in order and keeps those not disabled by the network config, so
 * positions index this filtered list. instantiateItem builds a chat, message or plain results view
 * for a position and records it in a position-keyed map. destroyItem removes it, and getItem looks
 * it up, so callers reach only pages that are currently instantiated.
 */
package com.syvavia.search.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.search.model.HomeSearchPage;
import com.syvavia.search.view.ChatSearchResultsView;
import com.syvavia.search.view.MessageSearchResultsView;
import com.syvavia.search.view.SearchResultsView;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class HomeSearchPagerAdapter extends PagerAdapter {

    private final Context context;

    private final List<HomeSearchPage> homeSearchPages;
    private final Map<Integer, SearchResultsView> views;

    public HomeSearchPagerAdapter(Context context) {
        this.context = context;

        final List<HomeSearchPage> pages = Lists.newArrayList();
        // Only CHATS and MESSAGES have switches, and both are read once here, so a config change
        // needs a new adapter.
        final ImmutableMap<HomeSearchPage, Boolean> visibilityConfig = ImmutableMap.<HomeSearchPage, Boolean>builder()
                .put(HomeSearchPage.CHATS, !CustomNetworkValues.isHomeSearchChatsDisabled())
                .put(HomeSearchPage.MESSAGES, !CustomNetworkValues.isHomeSearchMessagesDisabled())
                .build();
        for (HomeSearchPage page : HomeSearchPage.values()) {
            final Boolean visible = visibilityConfig.get(page);
            // Pages with no entry in the map default to visible, since firstNonNull(null, true) is
            // true.
            if (MoreObjects.firstNonNull(visible, true)) pages.add(page);
        }
        this.homeSearchPages = pages;
        // Sized to the page count, because at most one view is held per position.
        this.views = Maps.newHashMapWithExpectedSize(this.homeSearchPages.size());
    }

    @Override
    public int getCount() { return homeSearchPages.size(); }

    @Override
    public SearchResultsView instantiateItem(ViewGroup container, int position) {
        // Positions go through the filtered list: if CHATS is disabled it is absent, and later
        // pages shift down one position.
        final HomeSearchPage page = homeSearchPages.get(position);
        final SearchResultsView view;
        if (HomeSearchPage.CHATS.equals(page)) {
            view = new ChatSearchResultsView(context);
        } else if (HomeSearchPage.MESSAGES.equals(page)) {
            view = new MessageSearchResultsView(context);
        } else {
            // Any other page gets the base results view.
            view = new SearchResultsView(context);
        }
        // Replaces any earlier view for this position, so the map holds the latest instance.
        views.put(position, view);
        container.addView(view);
        return view;
    }

    /**
     * Returns absent, after logging, when the page at this position is not instantiated or was
     * destroyed, such as an off-screen page the pager has released.
     */
    public Optional<SearchResultsView> getItem(int position) {
        final Optional<SearchResultsView> view = Optional.fromNullable(views.get(position));
        if (!view.isPresent()) {
            /*
             * handle gracefully in case of null:
             *   - print err msg
             *   - return Optional
             */
            final String err = String.format("%s.getItem(pos: %s, size: %s) is null",
                    getClass().getName(), position, homeSearchPages.size());
            Timber.e(new Exception(err), err);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // views are keyed by page position
        views.remove(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getTitle gives a string resource id, which is resolved through the context.
        final int title = homeSearchPages.get(position).getTitle();
        return context.getString(title);
    }
}
