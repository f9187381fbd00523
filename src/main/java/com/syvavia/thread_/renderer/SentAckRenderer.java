/*
 * Renders a sent acknowledgement as a bubble tinted with the theme color. The bubble has a tail
 * only when sender info is shown. A long press forwards the message to the listener if one is set.
 * The ack image view is bound but not changed here.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentAckRenderer extends SentMessageRenderer<MessageDB> {

  @Bind(R.id.bubble) LinearLayout bubble;
  @Bind(R.id.ack) ImageView ack;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_ack_me2, parent, false);
  }

  @Override public void render() {
    super.render();
    renderBubble(getContent());
  }

  private void renderBubble(MessageDB content) {
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_me);
    }
    // The tint is set on whatever drawable the bubble holds after the resource is chosen. It
    // therefore has to follow setBackgroundResource.
    bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
  }

  @OnLongClick(R.id.bubble) boolean onLongClick() {
    if (messageListener != null) {
      messageListener.onLongClick(getContent());
    }
    // Unlike the other renderers' long-press handlers, this one returns false, reporting the press
    // as not consumed.
    return false;
  }

}
