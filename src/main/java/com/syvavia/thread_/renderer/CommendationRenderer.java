/*
 * Renders a commendation message: sender and receiver with avatars and names, a sticker image, a
 * background tinted by commendation type, the creation time and an optional read link. render
 * reads the commendation through a short-lived Realm and stores sender and receiver so the click
 * handlers can report their ids to the ChatRoomView listener given through setMessageListener.
 */
package com.syvavia.thread_.renderer;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.User;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.eko.Views.VariableWeightTextView;
import com.syvavia.thread_.renderer.common.BaseMessageRenderer;
import com.syvavia.thread_.renderer.common.MessageListener;
import com.syvavia.thread_.view.ChatRoomView;

import io.realm.Realm;

public class CommendationRenderer extends BaseMessageRenderer<MessageDB>
    implements MessageListener {

  @Bind(R.id.senderAvatar) CommendBorderView senderAvatar;
  @Bind(R.id.senderName) TextView senderName;
  @Bind(R.id.receiverAvatar) CommendBorderView receiverAvatar;
  @Bind(R.id.receiverName) TextView receiverName;
  @Bind(R.id.root) LinearLayout root;
  @Bind(com.syvavia.R.id.time) VariableWeightTextView time;
  @Bind(R.id.readCommendation) TextView readCommendation;
  @Bind(R.id.sticker) ImageView sticker;

  /**
   * Set on each render and read by the avatar click handlers.
   */
  private User sender;
  private User receiver;
  private ChatRoomView.MessageListener messageListener;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup frame) {
    return inflater.inflate(R.layout.message_commendation, frame, false);
  }

  @Override public void render() {
    super.render();
    // Opened for the duration of render; Message and the type color and sticker lookups read
    // through it, and it is closed before returning.
    Realm realm = RealmLogger.getRealmInstance();
    Message message = new Message(realm, getContent());
    Commendation commendation = message.getCommendation();
    renderSender(commendation);
    renderReceiver(commendation);
    renderSticker(realm, commendation);
    RealmLogger.closeRealm(realm);
  }

  private void renderSender(Commendation commendation) {
    sender = commendation.sender();
    GlideUtil.load(getContext(), sender.db.getAvatar())
        .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
        .centerCrop()
        .into(senderAvatar);
    // A border is drawn only for a positive level; level 0 or below shows the plain avatar.
    senderAvatar.setDrawBorder(sender.db.getLevel() > 0);
    senderName.setText(sender.shortName());
  }

  private void renderReceiver(Commendation commendation) {
    receiver = commendation.receiver();
    GlideUtil.load(getContext(), receiver.db.getAvatar())
        .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
        .centerCrop()
        .into(receiverAvatar);
    receiverAvatar.setDrawBorder(receiver.db.getLevel() > 0);
    receiverName.setText(receiver.shortName());
  }

  private void renderSticker(Realm realm, Commendation commendation) {
    int color = Commendation.ColorForType(realm, commendation.db.getType());
    // MULTIPLY tints the background drawable with the color looked up for the commendation type.
    root.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    time.setText(DateFormatter.HomeViewDateFormat(commendation.db.getCreated()));
    readCommendation.setTextColor(CustomNetworkValues.ActionColor());
    // The read link is shown only when the commendation has a non-empty message; null or empty
    // text hides it.
    readCommendation.setVisibility(TextUtils.isEmpty(commendation.db.getMessage()) ? View.GONE : View.VISIBLE);
    String type = commendation.db.getType();
    if (type != null) {
      String url = ImageUtil.getImageUrlFromId(Commendation.urlForType(realm, type));
      GlideUtil.load(getContext(), url).into(sticker);
    } else {
      // Clearing the image keeps a reused view from showing an earlier sticker when this
      // commendation has no type.
      sticker.setImageDrawable(null);
    }
  }

  @OnClick(R.id.receiver) void receiver() {
    // Does nothing without a listener; otherwise passes the receiver's user id.
    if (messageListener != null) {
      messageListener.onAvatarClick(receiver.db.get_id());
    }
  }

  @OnClick(R.id.sender) void sender() {
    if (messageListener != null) {
      messageListener.onAvatarClick(sender.db.get_id());
    }
  }

  @OnClick({ R.id.readCommendation, R.id.sticker }) void sticker() {
    // Both the read link and the sticker pass the whole message to the listener.
    if (messageListener != null) {
      messageListener.onClick(getContent());
    }
  }

  @Override public void setMessageListener(ChatRoomView.MessageListener messageListener) {
    this.messageListener = messageListener;
  }
}
