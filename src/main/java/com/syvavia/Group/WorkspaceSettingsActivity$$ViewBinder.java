/*
 * Binds the compose view and toolbar of the settings screen after the base activity binder has
 * bound its own fields. unbind likewise lets the base binder clear its fields first, then nulls
 * these two.
 */
package com.syvavia.Group;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class WorkspaceSettingsActivity$$ViewBinder<T extends WorkspaceSettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the base activity's fields as well.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.composeView, "field 'composeView'");
    target.composeView = finder.castView(view, R.id.composeView, "field 'composeView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.composeView = null;
    target.toolbar = null;
  }
}
