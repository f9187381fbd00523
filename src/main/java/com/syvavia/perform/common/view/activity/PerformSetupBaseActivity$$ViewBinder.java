/*
 * ButterKnife binder that looks up the toolbar view in the activity layout and assigns it to the
 * activity's toolbar field, clearing it again on unbind.
 */
package com.syvavia.perform.common.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class PerformSetupBaseActivity$$ViewBinder<T extends PerformSetupBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base activity fields are bound first so subclasses see a fully bound parent.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, so every layout for this
    // activity needs a toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the field drops the reference to the view so it is not kept after unbind.
    target.toolbar = null;
  }
}
