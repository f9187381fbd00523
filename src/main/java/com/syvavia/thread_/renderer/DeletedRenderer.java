/*
 * Renders a placeholder for a deleted message in place of its body, reusing the received-message
 * sender row. renderSender adjusts that row for the current user's own messages and aligns the
 * deletion text to match, and render picks the text from the edit time and sync state.
 */
package com.syvavia.thread_.renderer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.Models.SyncState;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

import io.realm.Realm;

public class DeletedRenderer extends ReceivedMessageRenderer<MessageDB> {
  @Bind(R.id.deleted_text) TextView deletedText;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup frame) {
    return inflater.inflate(R.layout.deleted_text_view, frame, false);
  }

  /**
   * An edit time above zero shows when it was deleted. Otherwise Synced, SyncNeeded and Syncing show
   * generic text, and any other state hides the text.
   */
  @Override public void render() {
    // super.render() is not called, so only the sender row and the deletion text are drawn.
    renderSender(getContent());

    if (getContent().getLastEdited() > 0) {
      deletedText.setVisibility(View.VISIBLE);
      // Fills general_delete_on with the label of the message's type and the formatted edit time.
      deletedText.setText(getContext().getString(R.string.general_delete_on,
          getContext().getString(MessageType.fromApiString(getContent().getType()).getMessageType()),
          DateFormatter.getFormattedLastEdited(getContext(), getContent().getLastEdited())));
    } else {
      if (getContent().getSyncState() == SyncState.Synced
          || SyncState.Syncing == getContent().getSyncState()
          || SyncState.SyncNeeded == getContent().getSyncState()) {
        deletedText.setText(getContext().getString(R.string.general_deleted));
        deletedText.setVisibility(View.VISIBLE);
      } else {
        deletedText.setText("");
        deletedText.setVisibility(View.GONE);
      }
    }
  }

  @Override protected void renderSender(MessageDB messageDB) {
    super.renderSender(messageDB);
    // Opened only for the isMine check and closed at the end.
    Realm realm = RealmLogger.getRealmInstance();
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) deletedText.getLayoutParams();
    // Own messages align right and hide the avatar with INVISIBLE, which keeps its space, while
    // the name row is removed with GONE.
    if (new Message(realm, getContent()).isMine()) {
      layoutParams.gravity = Gravity.RIGHT;
      avatar.setVisibility(View.INVISIBLE);
      nameContainer.setVisibility(View.GONE);
    } else {
      layoutParams.gravity = Gravity.LEFT;
    }
    RealmLogger.closeRealm(realm);
  }
}
