/*
 * Connects the task detail screen's layout to TaskDetailActivity. bind looks up each view by
 * resource id in the given source, casts it to the field's type, stores it on the target and
 * attaches a click handler to the assignee header; unbind clears the same fields. Both methods
 * first call the BaseActivity binder, so the parent's views are handled before these. bind must
 * run after the layout is inflated, since every lookup here is required.
 */
package com.syvavia.task.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DelayedToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error carrying the quoted field description when the id is
   * missing from the source. A layout lacking any of these ids therefore stops binding rather than
   * leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.subject, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.subject, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.task_detail_textview, "field 'detailTextView'");
    target.detailTextView = finder.castView(view, R.id.task_detail_textview, "field 'detailTextView'");
    view = finder.findRequiredView(source, R.id.assignee_recylcerview, "field 'assigneeRecyclerView'");
    target.assigneeRecyclerView = finder.castView(view, R.id.assignee_recylcerview, "field 'assigneeRecyclerView'");
    view = finder.findRequiredView(source, R.id.task_detail_assigner_imageview, "field 'assignerImageView'");
    target.assignerImageView = finder.castView(view, R.id.task_detail_assigner_imageview, "field 'assignerImageView'");
    view = finder.findRequiredView(source, R.id.assigner_name_textview, "field 'assignerNameTextView'");
    target.assignerNameTextView = finder.castView(view, R.id.assigner_name_textview, "field 'assignerNameTextView'");
    view = finder.findRequiredView(source, R.id.assigner_create_time_textview, "field 'assignerCreatedTimeTextView'");
    target.assignerCreatedTimeTextView = finder.castView(view, R.id.assigner_create_time_textview, "field 'assignerCreatedTimeTextView'");
    view = finder.findRequiredView(source, R.id.due_date_text, "field 'dueDateTextView'");
    target.dueDateTextView = finder.castView(view, R.id.due_date_text, "field 'dueDateTextView'");
    // dueDateView, markDoneView and progressContainer are declared as plain View, so the found
    // view is stored without a cast.
    view = finder.findRequiredView(source, R.id.dueDateView, "field 'dueDateView'");
    target.dueDateView = view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.approve_check_box, "field 'approveCheckBox'");
    target.approveCheckBox = finder.castView(view, R.id.approve_check_box, "field 'approveCheckBox'");
    view = finder.findRequiredView(source, R.id.markdone_layout, "field 'markDoneView'");
    target.markDoneView = view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = view;
    // The header view is not kept in a field; it only gets a listener. The debouncing base class
    // ignores rapid repeat taps, so a quick double tap calls onViewAllClick once.
    view = finder.findRequiredView(source, R.id.assignee_header_view, "method 'onViewAllClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewAllClick();
      }
    });
  }

  /**
   * Runs after the parent unbinds and nulls the thirteen view fields set in bind, so the activity
   * no longer holds views from the old layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.titleTextView = null;
    target.detailTextView = null;
    target.assigneeRecyclerView = null;
    target.assignerImageView = null;
    target.assignerNameTextView = null;
    target.assignerCreatedTimeTextView = null;
    target.dueDateTextView = null;
    target.dueDateView = null;
    target.checkBox = null;
    target.approveCheckBox = null;
    target.markDoneView = null;
    target.progressContainer = null;
  }
}
