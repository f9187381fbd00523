/*
 * Connects a TaskRenderer's view fields and click handlers to an inflated row. bind looks up each
 * view by id in the source, casts it to the field's type and stores it. It routes clicks on the
 * check box to onCheckBoxClick and clicks on the row's parent view to onCardClick. unbind clears
 * every field bind set, so the renderer stops holding the views. Because every lookup is required,
 * each layout any subclass inflates must contain all of these ids.
 */
package com.syvavia.task.ui.renderer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TaskRenderer$$ViewBinder<T extends TaskRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field when the id is absent, so a
    // missing view stops binding here rather than leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.task_card_view, "field 'taskCard'");
    target.taskCard = view;
    view = (View) finder.findRequiredView(source, R.id.task_card_title_textview, "field 'taskTitleTextView'");
    target.taskTitleTextView = finder.castView(view, R.id.task_card_title_textview, "field 'taskTitleTextView'");
    view = (View) finder.findRequiredView(source, R.id.due_date_text, "field 'dueDateTextView'");
    target.dueDateTextView = finder.castView(view, R.id.due_date_text, "field 'dueDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.task_card_assigner_textview, "field 'assingerTextView'");
    target.assingerTextView = finder.castView(view, R.id.task_card_assigner_textview, "field 'assingerTextView'");
    view = (View) finder.findRequiredView(source, R.id.task_card_task_count_textview, "field 'taskCounterTextView'");
    target.taskCounterTextView = finder.castView(view, R.id.task_card_task_count_textview, "field 'taskCounterTextView'");
    view = (View) finder.findRequiredView(source, R.id.due_date_icon, "field 'dueDateIcon'");
    target.dueDateIcon = finder.castView(view, R.id.due_date_icon, "field 'dueDateIcon'");
    view = (View) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox' and method 'onCheckBoxClick'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap reaches onCheckBoxClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckBoxClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.roundedImageView, "field 'avatar1'");
    target.avatar1 = finder.castView(view, R.id.roundedImageView, "field 'avatar1'");
    view = (View) finder.findRequiredView(source, R.id.roundedImageView2, "field 'avatar2'");
    target.avatar2 = finder.castView(view, R.id.roundedImageView2, "field 'avatar2'");
    view = (View) finder.findRequiredView(source, R.id.roundedImageView3, "field 'avatar3'");
    target.avatar3 = finder.castView(view, R.id.roundedImageView3, "field 'avatar3'");
    // The parent view gets only a listener and no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.task_item_parent_view, "method 'onCardClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCardClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.taskCard = null;
    target.taskTitleTextView = null;
    target.dueDateTextView = null;
    target.assingerTextView = null;
    target.taskCounterTextView = null;
    target.dueDateIcon = null;
    target.checkBox = null;
    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
  }
}
