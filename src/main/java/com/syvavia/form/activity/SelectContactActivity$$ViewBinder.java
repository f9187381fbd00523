/*
 * Wires the contact picker's toolbar, sticky-header list and empty-state text from the layout into
 * the activity's fields. It does this after the base binder has handled its own views. Unbind
 * clears the same three fields, so the activity keeps no references to these views.
 */
package com.syvavia.form.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectContactActivity$$ViewBinder<T extends SelectContactActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class's views are bound first, so its fields are ready before this subclass binds
    // its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.listView = null;
    target.emptyView = null;
  }
}
