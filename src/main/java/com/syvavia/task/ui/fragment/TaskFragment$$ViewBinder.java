/*
 * Connects the pager, tab strip and create-task button of TaskFragment to its layout, and sends
 * button clicks to onCreateTaskClick. Every lookup is required, so a layout missing one of these
 * ids fails at bind time.
 */
package com.syvavia.task.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class TaskFragment$$ViewBinder<T extends com.syvavia.task.ui.fragment.TaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.button_create_task, "field 'fab' and method 'onCreateTaskClick'");
    target.fab = finder.castView(view, R.id.button_create_task, "field 'fab'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps call onCreateTaskClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCreateTaskClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.tabs = null;
    target.fab = null;
  }
}
