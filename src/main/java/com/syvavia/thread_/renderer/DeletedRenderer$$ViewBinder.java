/*
 * Extends the received-message binder: bind lets the parent bind its views first and then adds
 * deletedText, and unbind clears the parent's fields before deletedText.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class DeletedRenderer$$ViewBinder<T extends DeletedRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.deleted_text, "field 'deletedText'");
    target.deletedText = finder.castView(view, R.id.deleted_text, "field 'deletedText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.deletedText = null;
  }
}
