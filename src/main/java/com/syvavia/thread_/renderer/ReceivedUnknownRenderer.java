/*
 * Renders a received message as a fixed description that includes the app name. The description
 * sits inside a bubble whose background depends on whether sender info is shown. render calls the
 * parent's render, picks the bubble drawable, then sets the text, and no input is handled.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

public class ReceivedUnknownRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.unknown_message) TextView unknownMessage;

  @Bind(R.id.bubble) RelativeLayout bubble;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_unknown_someone, parent, false);
  }

  @Override public void render() {
    super.render();
    renderBubble(getContent());
    // app_name is taken from com.syvavia.R, not from com.syvavia.eko.R like the other resources
    // here.
    unknownMessage.setText(getContext().getString(R.string.general_unknown_message_description,
        getContext().getString(com.syvavia.R.string.app_name)));
  }

  private void renderBubble(MessageDB content) {
    // The tailed bubble is used only when showingSenderInfo is true for this content; otherwise
    // the plain bubble is used.
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone);
    }
  }

}
