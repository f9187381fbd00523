/*
 * Base renderer for messages from other users. Each render fills the timestamp and, when this
 * message starts a new run, the sender's avatar, short name and position. Whether it starts a run
 * depends on the previous message set through setPreviousContent, so that must be set before
 * render for grouping to apply. Avatar taps are forwarded to the chat room listener with the
 * sender's uid.
 */
package com.syvavia.thread_.renderer.common;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.thread_.view.ChatRoomView;
import com.google.common.base.Optional;

import io.realm.Realm;

import org.joda.time.DateTime;

public abstract class ReceivedMessageRenderer<T> extends BaseMessageRenderer<T> implements MessageRenderer, MessageListener {

    @Nullable
    @Bind(com.syvavia.R.id.time) protected TextView time;
    @Bind(R.id.avatar) protected CommendBorderView avatar;
    @Bind(R.id.name_container) protected LinearLayout nameContainer;
    @Bind(R.id.name) protected TextView name;
    @Bind(com.syvavia.R.id.title) protected TextView title;

    protected ChatRoomView.MessageListener messageListener;

    /**
     * Absent until setPreviousContent is called; passing null resets it to absent, which makes
     * sender info show.
     */
    private Optional<MessageDB> previousContent = Optional.absent();

    @Override
    public void render() {
        super.render();

        MessageDB messageDB = (MessageDB) getContent();
        renderTime(messageDB);
        renderSender(messageDB);
    }

    protected void renderTime(MessageDB messageDB) {
        // A created value of zero or below shows an empty time, which also clears text left over
        // from a recycled message.
        if (messageDB.getCreated() > 0) {
            time.setText(DateFormatter.formatDay(messageDB.getCreated()));
        } else {
            time.setText("");
        }
    }

    protected void renderSender(MessageDB messageDB) {
        if (showingSenderInfo(messageDB)) {
            // A realm instance stays open while the sender user is read through Message and is
            // closed after the image load is started.
            Realm realm = RealmLogger.getRealmInstance();
            Message message = new Message(realm, messageDB);
            UserDB userDB = message.getUser().db;
            // Users with a level above zero get a bordered avatar.
            avatar.setDrawBorder(userDB.getLevel() > 0);
            avatar.setVisibility(View.VISIBLE);
            name.setText(message.getUser().shortName());
            title.setText(TextUtils.isEmpty(userDB.getPosition()) ? "" : userDB.getPosition());
            nameContainer.setVisibility(View.VISIBLE);

            GlideUtil.load(getContext(), userDB.getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .centerCrop()
                    .into(avatar);
            RealmLogger.closeRealm(realm);
        } else {
            // INVISIBLE keeps the avatar's layout space, while GONE removes the name row entirely.
            avatar.setVisibility(View.INVISIBLE);
            nameContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.avatar)
    void onAvatarClick() {
        if (messageListener != null) {
            messageListener.onAvatarClick(((MessageDB) getContent()).getUid());
        }
    }

    @Override
    public void setMessageListener(ChatRoomView.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public boolean showingSenderInfo(MessageDB messageDB) {
        Optional<MessageDB> previousContent = getPreviousContent();
        // Sender info shows unless the previous message exists, has the same uid, is not an event
        // and falls on the same calendar day. For example, two messages both created on day 45 of
        // the same year return false. Day 45 followed by day 46 returns true, as does the last day
        // of one year followed by the first day of the next.
        if (previousContent.isPresent() && previousContent.get().getUid().equals(messageDB.getUid())) {
            MessageType type = MessageType.fromApiString(previousContent.get().getType());
            if (type.equals(MessageType.EVENT)) return true;
            // A Joda DateTime built from milliseconds uses the default time zone, so day
            // boundaries follow the device's zone.
            DateTime previous = new DateTime(previousContent.get().getCreated()).toDateTime();
            DateTime current = new DateTime(messageDB.getCreated()).toDateTime();
            return previous.getYear() != current.getYear() || previous.getDayOfYear() != current.getDayOfYear();
        }
        return true;
    }

    @Override
    public Optional<MessageDB> getPreviousContent() {
        return previousContent;
    }

    @Override
    public void setPreviousContent(MessageDB previousContent) {
        this.previousContent = Optional.fromNullable(previousContent);
    }
}
