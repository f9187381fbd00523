/*
 * Draws a sent message that carries a file: an icon chosen from the file's MIME type, the file
 * name and a readable size, inside a theme-tinted bubble. render lets the parent draw the shared
 * parts, then fills the file views and the bubble from the same content. Taps and long presses on
 * the bubble are passed to the message listener when one is set.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.thread_.FileManager;
import com.syvavia.thread_.model.FileType;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentFileRenderer extends SentMessageRenderer<MessageDB> {
    @Bind(R.id.bubble)
    RelativeLayout bubble;
    @Bind(R.id.file_name)
    TextView fileName;
    @Bind(R.id.file_size)
    TextView fileSize;
    @Bind(com.syvavia.R.id.icon)
    ImageView icon;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the row is not
        // attached to it here.
        return inflater.inflate(R.layout.message_file_me, parent, false);
    }

    @Override
    public void render() {
        // super.render runs first, so the shared parts are drawn before the file-specific views.
        super.render();
        renderFile(getContent());
        renderBubble(getContent());
    }

    private void renderFile(MessageDB content) {
        icon.setImageResource(FileType.fromMimeType(content.getMeta().getMimetype()).getIcon());
        fileName.setText(content.getMeta().getFilename());
        // The byte count is turned into a readable string and inserted into the general_file_size
        // format resource.
        fileSize.setText(
                String.format(getContext().getString(R.string.general_file_size), FileManager.humanReadableByteCount(
                        content.getMeta().getSize(), true)));
    }

    private void renderBubble(MessageDB content) {
        // When showingSenderInfo is true the bubble drawable with a tail is used, otherwise the
        // plain one.
        if (showingSenderInfo(content)) {
            bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
        } else {
            bubble.setBackgroundResource(R.drawable.message_bubble_me);
        }
        // The tint is applied after the background is set, because setBackgroundResource replaces
        // the drawable and would drop a filter set earlier.
        bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    /**
     * Returning true consumes the long press, so lifting the finger afterwards does not
     * trigger onClick on the same bubble.
     */
    @OnLongClick(R.id.bubble)
    boolean onLongClick() {
        // Without a listener the long press is still consumed; only the callback is skipped.
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        return true;
    }

    @OnClick(R.id.bubble)
    void onClick() {
        if (messageListener != null) {
            messageListener.onClick(getContent());
        }
    }
}
