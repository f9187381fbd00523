/*
 * Renders a text message received from someone else inside a bubble. render runs the parent's
 * rendering and then renderText and renderBubble on the same MessageDB. renderTime adds an
 * edited-on line. The read-more status is kept on the message itself. After measuring, the text
 * view reports whether the text overflows, and the listener stores status 1 or 2 through
 * Message.updateReadMoreState. The stored status decides whether the hint and gradient appear and
 * whether a tap reaches the listener.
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

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Views.TextViewWithInlineTailHint;
import com.syvavia.thread_.model.Message;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

public class ReceivedTextRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.bubble) RelativeLayout bubble;
  @Bind(R.id.bubble_message) RelativeLayout bubbleMessage;
  @Bind(R.id.message) TextViewWithInlineTailHint message;
  @Bind(R.id.read_more) TextView readMore;
  @Bind(R.id.last_edited) TextView lastEdited;
  @Bind(R.id.bottom_gradient) RelativeLayout bottomGradient;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_text_someone2, parent, false);
  }

  @Override public void render() {
    super.render();
    renderText(getContent());
    renderBubble(getContent());
  }

  @Override protected void renderTime(MessageDB content) {
    super.renderTime(content);
    //display if the message is edited
    if (content.getCreated() > 0 && content.getLastEdited() > 0) {
      lastEdited.setVisibility(View.VISIBLE);
      lastEdited.setText(getContext().getString(R.string.general_edited_on,
          DateFormatter.getFormattedLastEdited(getContext(), content.getLastEdited())));
    } else {
      lastEdited.setVisibility(View.GONE);
      // The text is cleared as well as hidden, so stale edited-on text from earlier content is not
      // left on the view.
      lastEdited.setText("");
    }
  }

  private void renderText(final MessageDB content) {
    // read more status: 1 = show read more, 2 = no read more
    message.setOnTextMeasureListener(new TextViewWithInlineTailHint.onTextLineCountListener() {
      @Override public void onTextLineCount(boolean isReadMore) {
        // A write happens only when the measured state differs from the stored status, so repeated
        // measurements of unchanged text store nothing. The listener only stores the status. The
        // hint below reads the status that content holds at render time.
        if (isReadMore && 1 != content.getReadMoreStatus()) {
          Message.updateReadMoreState(content.get_id(), 1);
        } else if (!isReadMore && 2 != content.getReadMoreStatus()) {
          Message.updateReadMoreState(content.get_id(), 2);
        }
      }
    });

    message.setText(content.getData(), time);
    message.setLinkTextColor(CustomNetworkValues.ThemeColor());

    // Any status other than 1 hides the hint and gradient.
    if (1 == content.getReadMoreStatus()) {
      readMore.setTextColor(CustomNetworkValues.ThemeColor());
      readMore.setVisibility(View.VISIBLE);
      bottomGradient.setVisibility(View.VISIBLE);
    } else {
      readMore.setVisibility(View.GONE);
      bottomGradient.setVisibility(View.GONE);
    }
  }

  private void renderBubble(MessageDB content) {
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone);
    }
  }

  @OnLongClick({
      R.id.bubble, R.id.message
  }) boolean onLongClick() {
    // Without a listener the long press is still consumed and nothing else happens.
    if (messageListener != null) {
      messageListener.onLongClick(getContent());
    }
    // Returning true reports the long press as consumed.
    return true;
  }

  @OnClick({
      R.id.bubble, R.id.message
  }) void onClick() {
    // A tap is forwarded only when status is 1 and a listener is set. Fully shown text, status 2
    // or any other value, ignores taps.
    if (1 == getContent().getReadMoreStatus() && messageListener != null) {
      messageListener.onClick(getContent());
    }
  }
}
