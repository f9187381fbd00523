/*
 * Wires TaskCreateActivity's views and handlers through Butter Knife. After the base binder runs,
 * bind looks up each required view by id, stores it in the matching field and attaches the
 * listener for its handler. Clicks pass through debouncing listeners, and edits to the title call
 * back into the activity on every change. Two views, the name text and the edit text view, both
 * lead to onAddPeopleClick. unbind clears every field that bind set.
 */
package com.syvavia.task.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.syvavia.eko.R;

public class TaskCreateActivity$$ViewBinder<T extends com.syvavia.task.ui.activity.TaskCreateActivity> extends com.syvavia.eko.Activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // findRequiredView fails with the quoted description if the id is missing, so each of these
    // views must exist in the task creation layout.
    view = finder.findRequiredView(source, R.id.task_title_edittext, "field 'titleEditText' and method 'onTitleTextChanged'");
    target.titleEditText = finder.castView(view, R.id.task_title_edittext, "field 'titleEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTitleTextChanged();
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.task_detail_edittext, "field 'detailEditText'");
    target.detailEditText = finder.castView(view, R.id.task_detail_edittext, "field 'detailEditText'");
    view = finder.findRequiredView(source, R.id.name, "field 'addPeopleTextView' and method 'onAddPeopleClick'");
    target.addPeopleTextView = finder.castView(view, R.id.name, "field 'addPeopleTextView'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddPeopleClick();
        }
      });
    // Same handler as the name view, so tapping either view opens the assignee chooser.
    view = finder.findRequiredView(source, R.id.edit_textview, "field 'editTextView' and method 'onAddPeopleClick'");
    target.editTextView = finder.castView(view, R.id.edit_textview, "field 'editTextView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddPeopleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.due_date_text, "field 'dueDateTextView' and method 'onDueDateClick'");
    target.dueDateTextView = finder.castView(view, R.id.due_date_text, "field 'dueDateTextView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDueDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_counter_textview, "field 'titleCounter'");
    target.titleCounter = finder.castView(view, R.id.title_counter_textview, "field 'titleCounter'");
    // Only the clear icon is bound here. The clear_due_date_word view, which shares its handler,
    // is wired by the activity itself.
    view = finder.findRequiredView(source, R.id.clear_due_date_icon, "field 'clearDueDateImageView' and method 'onClearDueDateClick'");
    target.clearDueDateImageView = finder.castView(view, R.id.clear_due_date_icon, "field 'clearDueDateImageView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearDueDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.recipient_recyclerview, "field 'assingeeRecyclerView'");
    target.assingeeRecyclerView = finder.castView(view, R.id.recipient_recyclerview, "field 'assingeeRecyclerView'");
    // Stored as a plain View, so no cast is needed. Its click runs onCreateTaskClick, which a
    // disabled button never reaches.
    view = finder.findRequiredView(source, R.id.task_create_button, "field 'craeteButton' and method 'onCreateTaskClick'");
    target.craeteButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateTaskClick();
        }
      });
  }

  /**
   * Clears only the fields set in bind. The listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.titleEditText = null;
    target.detailEditText = null;
    target.addPeopleTextView = null;
    target.editTextView = null;
    target.dueDateTextView = null;
    target.titleCounter = null;
    target.clearDueDateImageView = null;
    target.assingeeRecyclerView = null;
    target.craeteButton = null;
  }
}
