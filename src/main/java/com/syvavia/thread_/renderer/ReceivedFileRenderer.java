/*
 * Renders a received file message as an icon chosen from its MIME type, a file name and a
 * formatted size. The bubble background depends on whether sender info is shown. A click on the
 * bubble is passed to messageListener.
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

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.thread_.FileManager;
import com.syvavia.thread_.model.FileType;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

public class ReceivedFileRenderer extends ReceivedMessageRenderer<MessageDB> {

	@Bind(R.id.bubble) RelativeLayout bubble;
	@Bind(com.syvavia.R.id.icon) ImageView icon;
	@Bind(R.id.file_name) TextView fileName;
	@Bind(R.id.file_size) TextView fileSize;

	@Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.message_file_someone, parent, false);
	}

	@Override public void render() {
		super.render();
		renderFile(getContent());
		renderBubble(getContent());
	}

	/**
	 * Reads the meta with no null check, so every message rendered here must carry meta.
	 */
	private void renderFile(MessageDB content) {
		icon.setImageResource(FileType
				.fromMimeType(content.getMeta().getMimetype())
				.getIcon());
		fileName.setText(content.getMeta().getFilename());
		// The byte count from humanReadableByteCount fills the general_file_size format string.
		fileSize.setText(String.format(getContext().getString(R.string.general_file_size),
				FileManager.humanReadableByteCount(
						content.getMeta().getSize(), true)));
	}

	/**
	 * Tailed bubble when showingSenderInfo holds for this message, plain bubble otherwise.
	 */
	private void renderBubble(MessageDB content) {
		if (showingSenderInfo(content)) {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
		} else {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone);
		}
	}

	@OnClick({R.id.bubble}) void onClick() {
		// With no listener set, the click does nothing.
		if (messageListener != null) messageListener.onClick(getContent());
	}

}
