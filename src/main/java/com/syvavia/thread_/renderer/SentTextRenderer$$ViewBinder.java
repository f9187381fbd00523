/*
 * Binds SentTextRenderer's six fields to its layout views. Both the outer bubble and the message
 * text view send taps to onClick and long presses to onLongClick, so touching either one behaves
 * the same. The inner bubble, read-more label, last-edited label and bottom gradient are only
 * stored. unbind nulls all six fields after the parent clears its own.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TextViewWithInlineTailHint;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentTextRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.SentTextRenderer>
  extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble', method 'onClick', and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    // The debouncing listener drops taps that repeat in quick succession, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bubble_message, "field 'bubbleMessage'");
    target.bubbleMessage = finder.castView(view, R.id.bubble_message, "field 'bubbleMessage'");
    // The message view gets the same pair of listeners as the bubble; setting them makes it
    // clickable, so touches on the text are handled here rather than passing to the bubble.
    view = finder.findRequiredView(source, R.id.message, "field 'message', method 'onClick', and method 'onLongClick'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    // The read-more label, last-edited label and gradient get no listeners; they are only shown or
    // hidden by the renderer.
    view = finder.findRequiredView(source, R.id.read_more, "field 'readMore'");
    target.readMore = finder.castView(view, R.id.read_more, "field 'readMore'");
    view = finder.findRequiredView(source, R.id.last_edited, "field 'lastEdited'");
    target.lastEdited = finder.castView(view, R.id.last_edited, "field 'lastEdited'");
    view = finder.findRequiredView(source, R.id.bottom_gradient, "field 'bottomGradient'");
    target.bottomGradient = finder.castView(view, R.id.bottom_gradient, "field 'bottomGradient'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.bubbleMessage = null;
    target.message = null;
    target.readMore = null;
    target.lastEdited = null;
    target.bottomGradient = null;
  }
}
