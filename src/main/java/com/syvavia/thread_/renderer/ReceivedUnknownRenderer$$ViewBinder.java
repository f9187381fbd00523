/*
 * Binds the unknown-message renderer. After the parent binder runs, it stores two required views
 * in the target's fields and attaches no listeners. unbind calls the parent and then nulls both
 * fields.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedUnknownRenderer$$ViewBinder<T extends ReceivedUnknownRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.unknown_message, "field 'unknownMessage'");
    target.unknownMessage = finder.castView(view, R.id.unknown_message, "field 'unknownMessage'");
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After these nulls the target holds no views from this layout.
    target.unknownMessage = null;
    target.bubble = null;
  }
}
