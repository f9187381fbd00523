/*
 * Binds the task list, sort bar, spinner and empty-state views of TaskInnerFragment from its
 * layout, and clears all five on unbind. filter and emptyState are declared as plain View, so they
 * are stored without a cast. The other three are cast to their field types, so a view of the wrong
 * class fails here.
 */
package com.syvavia.task.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class TaskInnerFragment$$ViewBinder<T extends com.syvavia.task.ui.fragment.TaskInnerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a layout that lacks one of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.task_recyclerview, "field 'taskRecyclerView'");
    target.taskRecyclerView = finder.castView(view, R.id.task_recyclerview, "field 'taskRecyclerView'");
    view = finder.findRequiredView(source, R.id.sort_view, "field 'filter'");
    target.filter = view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.empty_state_task, "field 'emptyState'");
    target.emptyState = view;
    view = finder.findRequiredView(source, R.id.empty_state_textview, "field 'emptyStateTextview'");
    target.emptyStateTextview = finder.castView(view, R.id.empty_state_textview, "field 'emptyStateTextview'");
  }

  @Override public void unbind(T target) {
    target.taskRecyclerView = null;
    target.filter = null;
    target.spinner = null;
    target.emptyState = null;
    target.emptyStateTextview = null;
  }
}
