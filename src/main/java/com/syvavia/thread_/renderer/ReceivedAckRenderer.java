/*
 * Renders a received acknowledgment as an ack image inside a bubble. Each render tints the image
 * with the theme color and picks the bubble background.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.syvavia.Models.MessageDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

/**
 * acknowledge receiver message type renderer.
 */
public class ReceivedAckRenderer extends ReceivedMessageRenderer<MessageDB> {

	@Bind(R.id.bubble) LinearLayout bubble;
	@Bind(R.id.ack) ImageView ack;

	@Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.message_ack_someone2, parent, false);
	}

	@Override public void render() {
		super.render();
		Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(ack);
		renderBubble(getContent());
	}

	/**
	 * The tailed bubble is used when showingSenderInfo is true for this message, and the plain one
	 * otherwise. Both branches set a background, so none carries over from an earlier render.
	 */
	private void renderBubble(MessageDB content) {
		if (showingSenderInfo(content)) {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
		} else {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone);
		}
	}

}
