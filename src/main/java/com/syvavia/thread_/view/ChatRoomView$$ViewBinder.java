/*
 * Attaches ChatRoomView's four widgets from its inflated layout to its package-visible fields,
 * looking each up by resource id and casting it to the field's type. findRequiredView and castView
 * each take a "field '...'" description that names the field, so a missing or wrongly typed view
 * can be reported against it. bind runs in the order shown, and unbind clears the same four
 * fields.
 */
package com.syvavia.thread_.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ChatRoomView$$ViewBinder<T extends ChatRoomView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.linear_progress_bar, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) finder.castView(view, R.id.linear_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.new_message_button, "field 'newMessagesButton'");
    target.newMessagesButton = (NewMessagesButton) finder.castView(view, R.id.new_message_button, "field 'newMessagesButton'");
    view = finder.findRequiredView(source, R.id.voice_visualizer, "field 'voiceVisualizer'");
    target.voiceVisualizer = (AudioVisualizer) finder.castView(view, R.id.voice_visualizer, "field 'voiceVisualizer'");
  }

  /**
   * Sets each bound field back to null, so that after unbinding the target no longer holds
   * references to its child views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.newMessagesButton = null;
    target.voiceVisualizer = null;
  }
}
