/*
 * Draws a sent sticker at a size taken from the sticker's stored data. render draws the shared
 * parts, then reads the size and ratio for the sticker path from StickerManager. It scales the
 * base sticker dimension by them and loads the sticker at that pixel size. Long presses go to the
 * message listener.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentStickerRenderer extends SentMessageRenderer<MessageDB> {
    @Bind(R.id.sticker)
    ImageView sticker;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_sticker_me2, parent, false);
    }

    @Override
    public void render() {
        super.render();
        renderSticker(getContent());
    }

    private void renderSticker(MessageDB content) {
        double size = getStickerSize(content.getData());
        double ratio = getStickerRatio(content.getData());
        // Height is the base dimension times size, and width is that times ratio: with a base of
        // 100, size 1.5 and ratio 0.8, height is 150 and width 120.
        double height = getContext().getResources().getDimensionPixelSize(R.dimen.sticker_in_thread_width_height) * size;
        double width = getContext().getResources().getDimensionPixelSize(R.dimen.sticker_in_thread_width_height) * size;
        width = width * ratio;
        // The int casts truncate, so a width of 120.9 loads at 120 pixels.
        StickerManager.getGlideRequestBuilder(getContext(), content.getData())
                .override((int) width, (int) height)
                .into(sticker);
    }

    @Deprecated
    private double getStickerSize(String data) {
        return StickerManager.getInstance().getStickerDataForPath(data).size;
    }

    @Deprecated
    private double getStickerRatio(String data) {
        return StickerManager.getInstance().getStickerDataForPath(data).ratio;
    }

    @OnLongClick(R.id.sticker)
    boolean onLongClick() {
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
