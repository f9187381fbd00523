/*
 * Renders a text message the user sent, with a collapsible "read more" state stored per message.
 * After measuring, the text view reports a moreThanTwo flag, and the listener writes the matching
 * status back through Message.updateReadMoreState. The read-more label and the gradient follow the
 * status already held by the content. Taps reach messageListener only while that status is 1,
 * while long presses always reach it. renderTime adds an "edited on" line.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Views.TextViewWithInlineTailHint;
import com.syvavia.thread_.model.Message;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentTextRenderer extends SentMessageRenderer<MessageDB> {

    @Bind(R.id.bubble) RelativeLayout bubble;
    @Bind(R.id.bubble_message) RelativeLayout bubbleMessage;
    @Bind(R.id.message) TextViewWithInlineTailHint message;
    @Bind(R.id.read_more) TextView readMore;
    @Bind(R.id.last_edited) TextView lastEdited;
    @Bind(R.id.bottom_gradient) RelativeLayout bottomGradient;

    @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_text_me2, parent, false);
    }

    @Override public void render() {
        super.render();
        renderText(getContent());
        renderBubble(getContent());
    }

    @Override protected void renderTime(MessageDB content) {
        super.renderTime(content);

        // Both timestamps must be positive. For example, a message with created 0 and a
        // last-edited time set still hides the label.
        if(content.getCreated() > 0 && content.getLastEdited() > 0) {
            lastEdited.setVisibility(View.VISIBLE);
            lastEdited.setText(getContext().getString(R.string.general_edited_on, DateFormatter.getFormattedLastEdited(getContext(), content.getLastEdited())));
        } else {
            lastEdited.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so no edit time from an earlier render
            // lingers in the view.
            lastEdited.setText("");
        }
    }


    // Read-more status: 1 = "read more" shown, 2 = hidden
    private void renderText(final MessageDB content) {
        // The callback captures this content, so writes go to this message's id. A status is
        // written only when it differs: moreThanTwo true with status 2 writes 1, true with status
        // 1 writes nothing, and a status of 0 is always overwritten.
        message.setOnTextMeasureListener(new TextViewWithInlineTailHint.onTextLineCountListener() {
            @Override
            public void onTextLineCount(boolean moreThanTwo) {
                if(moreThanTwo && 1 != content.getReadMoreStatus()) {
                    Message.updateReadMoreState(content.get_id(), 1);
                } else if(!moreThanTwo && 2 != content.getReadMoreStatus()) {
                    Message.updateReadMoreState(content.get_id(), 2);
                }
            }
        });

        message.setText(content.getData(), time);

        // Any status other than 1 hides readMore and the gradient.
        if(1 == content.getReadMoreStatus()) {
            readMore.setVisibility(View.VISIBLE);
            // The gradient's background is tinted with the theme color each time it is shown.
            bottomGradient.getBackground().setColorFilter(ColorFilters.ThemeColor());
            bottomGradient.setVisibility(View.VISIBLE);
        } else {
            readMore.setVisibility(View.GONE);
            bottomGradient.setVisibility(View.GONE);
        }
    }

    private void renderBubble(MessageDB content) {
        if (showingSenderInfo(content)) {
            bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
        } else {
            bubble.setBackgroundResource(R.drawable.message_bubble_me);
        }
        // The tint is reapplied because setBackgroundResource replaced the drawable.
        bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @OnLongClick({R.id.bubble, R.id.message})
    boolean onLongClick() {
        // The press is consumed even when no listener is set.
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }

        // Returning true consumes the long press so no click follows when the finger lifts.
        return true;
    }

    @OnClick({R.id.bubble, R.id.message})
    void onClick() {
        // For example, with status 2 or 0 a tap does nothing, even when a listener is set.
        if(1 == getContent().getReadMoreStatus() && messageListener != null) {
            messageListener.onClick(getContent());
        }
    }
}
