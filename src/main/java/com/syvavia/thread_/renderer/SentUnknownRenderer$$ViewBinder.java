/*
 * Binds SentUnknownRenderer's description text and bubble. Only a long-press listener is attached
 * to the bubble, because the renderer has no click handler. unbind clears both fields after the
 * parent's.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentUnknownRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.SentUnknownRenderer>
  extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.unknown_message, "field 'unknownMessage'");
    target.unknownMessage = finder.castView(view, R.id.unknown_message, "field 'unknownMessage'");
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer's return value tells Android whether the long press was consumed.
        return target.onLongClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.unknownMessage = null;
    target.bubble = null;
  }
}
