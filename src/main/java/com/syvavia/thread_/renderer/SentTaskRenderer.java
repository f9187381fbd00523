/*
 * Renders a task message the user sent. It inflates the task layout and fills the title and an
 * optional due date from the message's task metadata. It gives the bubble a tailed or plain
 * background, depending on showingSenderInfo, and tints it with the theme color. Bubble taps and
 * long presses forward the message to messageListener when one is set.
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
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentTaskRenderer extends SentMessageRenderer<MessageDB> {

    @Bind(R.id.bubble) RelativeLayout bubble;
    @Bind(R.id.file_name) TextView taskTitle;
    @Bind(R.id.file_size) TextView duedate;
    @Bind(com.syvavia.R.id.icon) ImageView icon;

    @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_task_me, parent, false);
    }

    @Override public void render() {
        super.render();
        renderFile(getContent());
        renderBubble(getContent());
    }

    private void renderFile(MessageDB content) {
        taskTitle.setText(content.getMeta().getTaskDB().getTaskTitle());
        // A due date of 0 hides the label with INVISIBLE rather than GONE, so the label keeps its
        // space and the layout does not shift between messages with and without a date.
        if (content.getMeta().getTaskDB().getDueDate() != 0) {
            // The "Due date: " prefix is a literal, not a string resource, so it is not
            // translated.
            duedate.setText("Due date: "+ DateFormatter.taskDateFormat(content.getMeta().getTaskDB().getDueDate()));
            duedate.setVisibility(View.VISIBLE);
        } else {
            duedate.setVisibility(View.INVISIBLE);
        }
    }

    private void renderBubble(MessageDB content) {
        if (showingSenderInfo(content)) {
            bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
        } else {
            bubble.setBackgroundResource(R.drawable.message_bubble_me);
        }
        // setBackgroundResource installs a new drawable, so the theme tint has to be applied again
        // after it on every render.
        bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @OnLongClick(R.id.bubble) boolean onLongClick() {
        // With no listener set, the long press is still consumed but nothing happens.
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        // Returning true consumes the long press, so lifting the finger afterwards does not
        // deliver onClick too.
        return true;
    }

    @OnClick(R.id.bubble) void onClick() {
        if (messageListener != null) {
            messageListener.onClick(getContent());
        }
    }
}
