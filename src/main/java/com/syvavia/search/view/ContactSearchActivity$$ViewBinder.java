/*
 * Binds ContactSearchActivity's results view by ID after the inherited toolbar binding, and clears
 * it on unbind so the activity holds no view after teardown.
 */
package com.syvavia.search.view;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ContactSearchActivity$$ViewBinder<T extends ContactSearchActivity> extends SearchActivity$$ViewBinder<T>
{
    @Override public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the layout lacks this ID, so activity_contact_search must
        // contain it.
        view = (android.view.View) finder.findRequiredView(source, R.id.contact_search_results_view, "field 'resultsView'");
        target.resultsView = (com.syvavia.search.view.ContactSearchResultsView) finder.castView(view, R.id.contact_search_results_view, "field 'resultsView'");
    }

    @Override public void unbind(T target)
    {
        super.unbind(target);

        target.resultsView = null;
    }
}
