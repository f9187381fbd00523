/*
 * Renders a received sticker message at a size taken from the sticker's own metadata. For the
 * message's data path, it reads a size multiplier and a width-to-height ratio from StickerManager.
 * It scales a base dimension by both and has StickerManager's Glide request decode the sticker at
 * that size into the view.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.syvavia.Models.MessageDB;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

/**
 * Renders a sticker message received from someone else.
 */
public class ReceivedStickerRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.sticker) ImageView sticker;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_sticker_someone2, parent, false);
  }

  @Override public void render() {
    super.render();
    renderSticker(getContent());
  }

  private void renderSticker(MessageDB content) {
    double multiplier;

    multiplier = getStickerSize(content.getData());

    final double ratio = getStickerRatio(content.getData());

    double width = multiplier * getContext().getResources()
        .getDimensionPixelSize(R.dimen.sticker_in_thread_width_height);
    double height = multiplier * getContext().getResources()
        .getDimensionPixelSize(R.dimen.sticker_in_thread_width_height);

    // Only the width gets the ratio, so the height stays multiplier times base. With base 100 px,
    // size 1.5 and ratio 2, that gives 300 by 150; the int casts below truncate fractions.
    width = ratio * width;
    StickerManager.getGlideRequestBuilder(getContext(), content.getData())
        .override((int) width, (int) height)
        .into(sticker);
  }

  @Deprecated
  private double getStickerSize(String data) {
    // Both helpers look up the same sticker entry for the path, once for size and once for ratio.
    return StickerManager.getInstance().getStickerDataForPath(data).size;
  }
  @Deprecated
  private double getStickerRatio(String data) {
    return StickerManager.getInstance().getStickerDataForPath(data).ratio;
  }
}
