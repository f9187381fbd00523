/*
 * Contact search screen that inflates activity_contact_search and forwards every query change from
 * the toolbar search box straight to its single ContactSearchResultsView.
 */
package com.syvavia.search.view;

import butterknife.Bind;

import com.syvavia.eko.R;

import timber.log.Timber;

public class ContactSearchActivity extends SearchActivity
{
    @Bind(R.id.contact_search_results_view)
    ContactSearchResultsView resultsView;

    @Override protected int getActivityLayoutRes()
    {
        return R.layout.activity_contact_search;
    }

    @Override protected void onQueryTextChange(final String query)
    {
        Timber.i("%s: search: %s", getClass().getSimpleName(), query);
        resultsView.setQuery(query);
    }

}
