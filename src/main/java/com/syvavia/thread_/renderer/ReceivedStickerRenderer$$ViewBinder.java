/*
 * Binds the received sticker renderer's single sticker image after the parent binder's fields,
 * failing with the field name if the id is missing, and nulls it on unbind.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedStickerRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.ReceivedStickerRenderer>
    extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.sticker, "field 'sticker'");
    target.sticker = (ImageView) finder.castView(view, R.id.sticker, "field 'sticker'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.sticker = null;
  }
}
