/*
 * Shows a search action in the options menu of a contacts screen and, when it is tapped, adds a
 * contact search fragment over the host activity's container. The host is cast to HomeActivity2
 * when the menu is built. It must also implement the search delegate interface for search to open;
 * otherwise the tap is still consumed but nothing opens.
 */
package com.syvavia.People;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.syvavia.App.EkoFragment;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.eko.Fragments.SearchContactFragment;
import com.syvavia.eko.R;

public class ContactsFragment extends EkoFragment {

    /**
     * Cleared by disableSearch, and only onCreateOptionsMenu reads it, so it has to be cleared
     * before the menu is built to keep the search action out.
     */
    private boolean enableSearch = true;

    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (enableSearch) {
            inflater.inflate(R.menu.menu_contacts, menu);
            // A direct cast: a host that is not HomeActivity2 throws ClassCastException here.
            HomeActivity2 homeActivity = (HomeActivity2) getActivity();
            homeActivity.colorizeIcons();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            // Handle item selection
            int i = item.getItemId();
            if (R.id.action_search == i) {
                openSearch();

                return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }

    public void disableSearch() {
        enableSearch = false;
    }

    private void openSearch() {
        // Open Search View
        FragmentActivity activity = getActivity();
        // The search fragment reports its results to the activity, so a host without the delegate
        // interface gets no fragment at all.
        if (activity instanceof SearchContactFragment.OnSearchResultDelegate) {
            SearchContactFragment.OnSearchResultDelegate delegate = (SearchContactFragment.OnSearchResultDelegate) activity;

            SearchContactFragment searchFragment = new SearchContactFragment();
            searchFragment.setDelegate(delegate);

            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, searchFragment, "com.syvavia.eko.MESSAGE_SEARCH_FRAGMENT")
                    .commit();
        }
    }

}
