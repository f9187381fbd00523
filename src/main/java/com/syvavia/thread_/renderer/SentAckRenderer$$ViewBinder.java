/*
 * Binds the sent ack renderer. The parent binder runs first, then it stores the bubble, attaches a
 * long-press listener that returns target.onLongClick's result, and stores the ack image. unbind
 * nulls both fields after the parent.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentAckRenderer$$ViewBinder<T extends SentAckRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // SentAckRenderer returns false here, so the press is reported as not consumed.
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ack, "field 'ack'");
    target.ack = finder.castView(view, R.id.ack, "field 'ack'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.ack = null;
  }
}
