/*
 * Returns false from both query callbacks, so a subclass overrides only the one it needs and
 * SearchView keeps its default handling for the other.
 */
package com.syvavia.common.view.listener;

import android.support.v7.widget.SearchView;

public class BaseOnQueryTextListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
