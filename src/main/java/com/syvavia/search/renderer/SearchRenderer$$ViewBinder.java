/*
 * Binds SearchRenderer's five view fields and its click handler to views found in the inflated
 * row. Each lookup uses the same id as the matching @Bind or @OnClick on SearchRenderer, so the
 * two must be changed together. bind must run before render touches the fields, and unbind clears
 * them again. Views are found with findRequiredView, so a layout lacking any of these ids fails at
 * bind time rather than leaving a null field.
 */
package com.syvavia.search.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class SearchRenderer$$ViewBinder<T extends SearchRenderer>
      implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only labels the field in the error raised when the view is absent or of
    // the wrong type.
    view = finder.findRequiredView(source, R.id.search_message_group_image_view, "field 'groupImage'");
    target.groupImage = finder.castView(view, R.id.search_message_group_image_view, "field 'groupImage'");
    view = finder.findRequiredView(source, R.id.search_message_group_name_text_view, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.search_message_group_name_text_view, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.search_message_thread_name_text_view, "field 'threadName'");
    target.threadName = finder.castView(view, R.id.search_message_thread_name_text_view, "field 'threadName'");
    view = finder.findRequiredView(source, R.id.search_message_data_text_view, "field 'messageData'");
    target.messageData = finder.castView(view, R.id.search_message_data_text_view, "field 'messageData'");
    view = finder.findRequiredView(source, R.id.search_message_time_text_view, "field 'time'");
    target.time = finder.castView(view, R.id.search_message_time_text_view, "field 'time'");
    // The whole row is clickable. DebouncingOnClickListener ignores further clicks until the next
    // frame, so a quick double tap starts onMessageClick once.
    view = finder.findRequiredView(source, R.id.search_message_layout, "method 'onMessageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener stays set on the row view.
   */
  @Override
  public void unbind(T target) {
    target.groupImage = null;
    target.groupName = null;
    target.threadName = null;
    target.messageData = null;
    target.time = null;
  }
}
