/*
 * Renders an event message as text with an optional time, and forwards clicks on the text to a
 * listener set from outside. On each render it picks one of three shapes from the message's
 * fields. The highlighted part is underlined and tinted by getTextAndHighlight.
 */
package com.syvavia.thread_.renderer;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Views.TextViewWithInlineTailHint;
import com.syvavia.thread_.renderer.common.BaseMessageRenderer;
import com.syvavia.thread_.renderer.common.MessageListener;
import com.syvavia.thread_.view.ChatRoomView;
import com.google.common.base.Strings;

public class EventRenderer extends BaseMessageRenderer<MessageDB> implements MessageListener {

	@Bind(R.id.event_text) TextViewWithInlineTailHint eventText;
	@Bind(com.syvavia.R.id.time) TextView time;
	protected ChatRoomView.MessageListener messageListener;

	@Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.message_event, parent, false);
	}

	@Override public void render() {
		super.render();
		MessageDB messageDB = getContent();
		// Every branch below sets the text again, so this first write never survives render.
		eventText.setText(messageDB.getData());
		// Form case: a non-empty form id and a nonzero created time give the data, a space, then
		// the highlighted template name. The day is passed along as the time view.
		if (messageDB.getFormId() != null && !messageDB.getFormId().isEmpty() &&
				messageDB.getCreated() != 0) {
			time.setText(DateFormatter.formatDay(messageDB.getCreated()));
			eventText.setText(getTextAndHighlight(messageDB.getData() + " ", messageDB.getFormTemplateName()), time);
		} else if(messageDB.getMeta() != null && messageDB.getMeta().getTaskDB() != null) {
			eventText.setText(getTextAndHighlight("", messageDB.getData()));
			time.setText("");
		} else {
			time.setText("");
			eventText.setText(messageDB.getData());
		}
	}

	/**
	 * Spans cover only the suffix. With text "Filled " (7 chars) and highlight "Survey", the
	 * underline and url_text color run from 7 to 13. A null text becomes an empty prefix, so the
	 * whole string is highlighted.
	 */
	private SpannableString getTextAndHighlight(String text, String highlightText) {
		String s = Strings.nullToEmpty(text);
		SpannableString content = new SpannableString(s + highlightText);
		content.setSpan(new UnderlineSpan(), s.length(), content.length(), 0);
		content.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.url_text)),
				s.length(),
				content.length(), 0);
		return content;
	}

	@Override public void setMessageListener(ChatRoomView.MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@OnClick(R.id.event_text) void onClick() {
		// With no listener set, the click is dropped.
		if (messageListener != null) messageListener.onClick(getContent());
	}

}
