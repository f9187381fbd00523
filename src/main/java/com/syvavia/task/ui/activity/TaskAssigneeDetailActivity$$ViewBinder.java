/*
 * Binds TaskAssigneeDetailActivity's toolbar and recycler view fields to views found by id through
 * Butter Knife's finder. The base binder runs first, and unbind clears both fields again.
 */
package com.syvavia.task.ui.activity;

import android.view.View;

import com.syvavia.eko.R;

public class TaskAssigneeDetailActivity$$ViewBinder<T extends com.syvavia.task.ui.activity.TaskAssigneeDetailActivity> extends com.syvavia.eko.Activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // both views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.assignee_recylcerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.assignee_recylcerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.recyclerView = null;
  }
}
