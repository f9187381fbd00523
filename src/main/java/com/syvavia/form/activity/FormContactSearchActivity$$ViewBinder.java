/*
 * Binds the contact search list into its activity on top of the parent search bindings, and clears
 * that reference again on unbind.
 */
package com.syvavia.form.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.search.view.SearchActivity$$ViewBinder;

public class FormContactSearchActivity$$ViewBinder<T extends FormContactSearchActivity> extends SearchActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout lacks this id, binding fails with the quoted field description instead of
    // leaving recyclerView null.
    view = finder.findRequiredView(source, R.id.contact_search_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.contact_search_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
