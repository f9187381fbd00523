/*
 * Base renderer for messages the current user sent. Each render fills the timestamp and a delivery
 * status line driven by the message's sync state. Delivered messages look up their group to turn
 * the read-by count into text, pending and failed ones are dimmed, and taps on the failed icon are
 * forwarded to the chat room listener with the message. The renderer keeps the previous message
 * for the same run-grouping test as received bubbles, and a deleted previous message also starts a
 * new run.
 */
package com.syvavia.thread_.renderer.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.SyncState;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.thread_.view.ChatRoomView;
import com.google.common.base.Optional;

import io.realm.Realm;

import org.joda.time.DateTime;

public abstract class SentMessageRenderer<T> extends BaseMessageRenderer<T> implements MessageRenderer, MessageListener {

    /**
     * Alpha applied to the whole bubble while a message is still sending or has failed.
     */
    private static final float PENDING_STATE_ALPHA = 0.75f;
    @Bind(com.syvavia.R.id.time) protected TextView time;
    @Bind(R.id.status_text) protected TextView statusText;
    @Bind(R.id.failed_icon) protected ImageView failedIcon;

    protected ChatRoomView.MessageListener messageListener;

    /**
     * Absent until setPreviousContent is called; a null argument resets it to absent.
     */
    private Optional<MessageDB> previousContent = Optional.absent();

    @Override
    public void render() {
        super.render();

        MessageDB messageDB = (MessageDB) getContent();
        renderTime(messageDB);
        renderMessageStatus(messageDB);
    }

    protected void renderTime(MessageDB messageDB) {
        if (messageDB.getCreated() > 0) {
            time.setText(DateFormatter.formatDay(messageDB.getCreated()));
        } else {
            time.setText("");
        }
    }

    /**
     * Each branch sets the icon, the status visibility and the alpha, because a recycled view
     * keeps the values from its last message. Synced and Fetching are delivered, SyncNeeded and
     * Syncing are sending, Failed is failed, and anything else hides the status.
     */
    protected void renderMessageStatus(MessageDB messageDB) {
        switch (messageDB.getSyncState()) {
            // delivered: show how many members have read it
            case SyncState.Synced:
            case SyncState.Fetching: {
                // The realm instance is held open only across the group lookup and the status
                // text, and is closed before the break.
                Realm realm = RealmLogger.getRealmInstance();
                GroupDB groupDB = GroupDBGetter.with()._idEqualTo(messageDB.getGid()).get();
                failedIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                getRootView().setAlpha(1f);
                // Without a stored group the read count cannot be capped, so the status falls back
                // to sent.
                if (groupDB != null) {
                    // For example, a count of 5 uses general_read_by_s with 5. A count of 1 uses
                    // general_read in a direct group and general_read_by_s with 1 otherwise. A
                    // count of 0 or below shows the sent status.
                    int read = getReadByCount(groupDB, messageDB);
                    if (read > 1) {
                        statusText.setText(getReadByMessage(read));
                    } else if (read > 0) {
                        GroupType groupType = GroupType.fromApiString(groupDB.getType());
                        if (GroupType.DIRECT.equals(groupType)) {
                            statusText.setText(getContext().getString(R.string.general_read));
                        } else {
                            statusText.setText(getContext().getString(R.string.general_read_by_s, Integer.valueOf(1)));
                        }
                    } else {
                        statusText.setText(R.string.bubble_message_status_sent);
                    }
                } else {
                    statusText.setText(R.string.bubble_message_status_sent);
                }
                RealmLogger.closeRealm(realm);
                break;
            }
            // still being sent
            case SyncState.SyncNeeded:
            case SyncState.Syncing: {
                failedIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.bubble_message_status_sending);
                getRootView().setAlpha(PENDING_STATE_ALPHA);
                break;
            }
            // sending failed
            case SyncState.Failed: {
                failedIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusText.setText(null);
                getRootView().setAlpha(PENDING_STATE_ALPHA);
                break;
            } default:
                failedIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                statusText.setText(null);
                getRootView().setAlpha(1f);
                break;
        }
        // The word beside the failed icon shows and hides with it.
        getRootView().findViewById(R.id.failed_word).setVisibility(failedIcon.getVisibility());
    }

    private int getReadByCount(GroupDB groupDB, MessageDB messageDB) {
        // Both counts drop by one before comparing, and the smaller one wins. For example, 5 group
        // users and a read-by count of 3 give min(2, 4) = 2. A read-by count of 9 gives min(8, 4)
        // = 4, and a read-by count of 0 gives -1, which renders as sent.
        int groupMembership = groupDB.getUserCount() - 1;
        int messageReadByCount = messageDB.getReadByCount() - 1;
        return messageReadByCount <= groupMembership ? messageReadByCount : groupMembership;
    }

    private String getReadByMessage(int count) {
        // Counts above 99 are shown as 99+, so 150 reads as 99+ and 42 reads as 42.
        String readByCount = String.valueOf(count);
        if (count > 99) {
            readByCount = "99+";
        }
        return getContext().getString(R.string.general_read_by_s, readByCount);
    }

    @OnClick(R.id.failed_icon)
    void onFailedClick() {
        // Ignored while no listener is set; otherwise the whole message is handed over, not just
        // its uid.
        if (messageListener != null) {
            messageListener.onFailedClick((MessageDB) getContent());
        }
    }

    @Override
    public void setMessageListener(ChatRoomView.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public boolean showingSenderInfo(MessageDB messageDB) {
        Optional<MessageDB> previousContent = getPreviousContent();
        // Same grouping rule as received bubbles, except that a deleted previous message also
        // forces sender info to show. Messages with the same uid on one calendar day in the
        // device's default zone return false.
        if (previousContent.isPresent() && previousContent.get().getUid().equals(messageDB.getUid())) {
            MessageType type = MessageType.fromApiString(previousContent.get().getType());
            if (type.equals(MessageType.EVENT)) return true;
            else if (previousContent.get().isDeleted()) return true;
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
