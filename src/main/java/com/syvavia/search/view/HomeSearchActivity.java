/*
 * Runs a tabbed home search in which each ViewPager page from HomeSearchPagerAdapter is a
 * SearchResultsView. Typed text is stored in query and pushed only to the page on screen.
 * Switching tabs pushes the stored text to the newly selected page, so each page catches up when
 * it is shown.
 */
package com.syvavia.search.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.search.adapter.HomeSearchPagerAdapter;
import com.google.common.base.Optional;

public class HomeSearchActivity extends SearchActivity
{
    @Bind(R.id.toolbar)
    ColoredToolbar searchToolbar;

    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.pager)
    ViewPager pager;

    private HomeSearchPagerAdapter adapter;
    /**
     * Holds the last text from the search box and stays null until the first query event arrives.
     */
    private String query;

    @Override protected int getActivityLayoutRes()
    {
        return R.layout.activity_home_search;
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        searchToolbar.disableUnderline();

        adapter = new HomeSearchPagerAdapter(this);

        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);

        tabs.setSelectedTabIndicatorColor(CustomNetworkValues.ActionColor());
        tabs.setTabTextColors(
                getResources().getColor(R.color.inactive_color),
                CustomNetworkValues.ActionColor());

        // Calling super keeps the pager on the chosen tab, and the extra step then hands the
        // stored query to that page.
        tabs.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager)
        {
            @Override public void onTabSelected(final TabLayout.Tab tab)
            {
                super.onTabSelected(tab);
                updateQuery(query);
            }
        });
    }

    @Override protected void onResume()
    {
        super.onResume();
        searchToolbar.colorizeIcons();
    }

    @Override protected void onQueryTextChange(final String newQuery)
    {
        this.query = newQuery;
        updateQuery(newQuery);
    }

    private void updateQuery(final String query)
    {
        int currentItem = pager.getCurrentItem();
        // This is absent when the pager has no view for that position yet; the query is then
        // skipped for it until its tab is selected.
        Optional<SearchResultsView> view = adapter.getItem(currentItem);

        if (view.isPresent())
        {
            view.get().setQuery(query);
        }
    }
}
