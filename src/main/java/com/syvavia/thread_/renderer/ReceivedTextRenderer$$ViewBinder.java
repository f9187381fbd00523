/*
 * Binds the views of the received text renderer. The parent binder runs first, then six required
 * views are looked up by id and stored in the target's fields. The bubble and the message view
 * each get a tap listener that calls target.onClick and a long-press listener that calls
 * target.onLongClick. unbind calls the parent and then nulls every field that bind set.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedTextRenderer$$ViewBinder<T extends ReceivedTextRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field and both handlers in that error.
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble', method 'onClick', and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // re-enabled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // The listener returns whatever target.onLongClick returns. In ReceivedTextRenderer that is
    // always true, so the press counts as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bubble_message, "field 'bubbleMessage'");
    target.bubbleMessage = finder.castView(view, R.id.bubble_message, "field 'bubbleMessage'");
    view = finder.findRequiredView(source, R.id.message, "field 'message', method 'onClick', and method 'onLongClick'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    // The message text gets the same pair of listeners as its bubble, so a tap on either one
    // reaches the same handlers.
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
    view = finder.findRequiredView(source, R.id.read_more, "field 'readMore'");
    target.readMore = finder.castView(view, R.id.read_more, "field 'readMore'");
    view = finder.findRequiredView(source, R.id.last_edited, "field 'lastEdited'");
    target.lastEdited = finder.castView(view, R.id.last_edited, "field 'lastEdited'");
    view = finder.findRequiredView(source, R.id.bottom_gradient, "field 'bottomGradient'");
    target.bottomGradient = finder.castView(view, R.id.bottom_gradient, "field 'bottomGradient'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the target's references to views. After this, render must not run
    // until bind has run again.
    target.bubble = null;
    target.bubbleMessage = null;
    target.message = null;
    target.readMore = null;
    target.lastEdited = null;
    target.bottomGradient = null;
  }
}
