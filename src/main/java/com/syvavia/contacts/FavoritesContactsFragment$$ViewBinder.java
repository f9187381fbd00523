/*
 * Binds the favorites recycler view from the fragment's layout into its recyclerView field and
 * clears that field again on unbind.
 */
package com.syvavia.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class FavoritesContactsFragment$$ViewBinder<T extends FavoritesContactsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The view is required, so a layout without favorites_contacts_recycler_view fails here
        // with the field name in the message.
        view = finder.findRequiredView(source, R.id.favorites_contacts_recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.favorites_contacts_recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
