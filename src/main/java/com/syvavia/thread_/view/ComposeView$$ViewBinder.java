/*
 * Connects the child views of a ComposeView's layout to its fields and sends their touch and click
 * events to its handler methods. bind looks up each id in source, stores the views that have
 * fields, and attaches one listener per handled view. unbind later clears the stored fields.
 */
package com.syvavia.thread_.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

/**
 * T is bounded by ComposeView, so the same binder works for ComposeView and any subclass, because
 * every field and handler is reached through T.
 */
public class ComposeView$$ViewBinder<T extends com.syvavia.thread_.view.ComposeView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id makes binding fail with the description
   * text naming the field or method. The single local view is reused for every id, so each
   * listener must be attached right after its own lookup and before the next one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.compose_view, "field 'composeView'");
    target.composeView = finder.castView(view, R.id.compose_view, "field 'composeView'");
    view = finder.findRequiredView(source, R.id.record, "field 'record' and method 'onRecord'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    // The record touch listener passes the view and the event on and returns onRecord's result,
    // which decides whether the touch counts as consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, android.view.MotionEvent p1) {
        return target.onRecord(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.toggle_icon, "field 'toggleIcon' and method 'onToggle'");
    target.toggleIcon = finder.castView(view, R.id.toggle_icon, "field 'toggleIcon'");
    // Clicks go through the library's DebouncingOnClickListener instead of a plain
    // OnClickListener, so repeated taps are filtered before doClick forwards them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'message' and method 'onTouch'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    // The message handler takes no arguments, so the view and the event are dropped and only its
    // boolean result is passed back.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, android.view.MotionEvent p1) {
        return target.onTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.commendation_icon, "field 'commendationView' and method 'onCommendClick'");
    // commendationView is declared as a plain View, so it is assigned directly without castView.
    target.commendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.record_background, "field 'recordBackground'");
    target.recordBackground = view;
    // From here on, the ids only get listeners and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.form_icon, "method 'onFormClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sticker_icon, "method 'onStickerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStickerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_icon, "method 'onCameraClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_icon, "method 'onImageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recorder_icon, "method 'onRecordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_icon, "method 'onVideoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_icon, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    view = finder.findRequiredView(source, R.id.task_icon, "method 'onTaskClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTaskClick();
      }
    });
  }

  /**
   * Only the six stored fields are set to null. The listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.composeView = null;
    target.record = null;
    target.toggleIcon = null;
    target.message = null;
    target.commendationView = null;
    target.recordBackground = null;
  }
}
