/*
 * Renders a sent message as a fixed description string, formatted with the app name. It is shown
 * inside the same tailed-or-plain, theme-tinted bubble used for sent tasks and texts. Only long
 * presses are handled, and they are forwarded to messageListener when one is set.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentUnknownRenderer extends SentMessageRenderer<MessageDB> {

    @Bind(R.id.bubble) RelativeLayout bubble;
    @Bind(R.id.unknown_message) TextView unknownMessage;

    @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_unknown_me, parent, false);
    }

    @Override public void render() {
        super.render();
        renderBubble(getContent());
        // The text comes only from resources: the message content is not read here, and app_name
        // comes from the com.syvavia resources.
        unknownMessage.setText( getContext().getString(R.string.general_unknown_message_description, getContext().getString(com.syvavia.R.string.app_name)));
    }

    private void renderBubble(MessageDB content) {
        if (showingSenderInfo(content)) {
            bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
        } else {
            bubble.setBackgroundResource(R.drawable.message_bubble_me);
        }
        // The tint is reapplied after each background swap, because the drawable is replaced.
        bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @OnLongClick(R.id.bubble) boolean onLongClick() {
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        // Unlike the task and text renderers, this returns false, leaving the long press
        // unconsumed.
        return false;
    }
}
