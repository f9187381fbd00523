/*
 * Connects a SentStickerRenderer to its sticker view and later releases it. After the parent
 * binder runs, the sticker is cast into its field and only its long presses are routed to the
 * renderer; no tap handler is attached.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentStickerRenderer$$ViewBinder<T extends SentStickerRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sticker, "field 'sticker' and method 'onLongClick'");
    target.sticker = finder.castView(view, R.id.sticker, "field 'sticker'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer returns false, so the long press stays unconsumed.
        return target.onLongClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.sticker = null;
  }
}
