/*
 * Binds MoreActivity's container and toolbar fields to their layout views after the base binder's
 * fields, and clears them again on unbind.
 */
package com.syvavia.more.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

// Generated code from Butter Knife. Do not modify!
public class MoreActivity$$ViewBinder<T extends MoreActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, quoting the field name, if the layout lacks the id, and castView
    // checks the view's type.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.<FrameLayout>castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<ColoredToolbar>castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.container = null;
    target.toolbar = null;
  }
}
