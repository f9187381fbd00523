/*
 * Extends the received-message binder. After the parent has bound its views, it finds the bubble
 * layout and the ack image and stores them on the renderer. Unbind clears them after the parent's
 * unbind runs.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedAckRenderer$$ViewBinder<T extends ReceivedAckRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Runs the parent binding before looking up this renderer's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view = finder.findRequiredView(source, R.id.ack, "field 'ack'");
    target.ack = finder.castView(view, R.id.ack, "field 'ack'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.ack = null;
  }
}
