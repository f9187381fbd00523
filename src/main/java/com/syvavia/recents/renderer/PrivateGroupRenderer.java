package com.syvavia.recents.renderer;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceManager;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.recents.renderer.common.GroupRenderer;
import com.google.common.base.Objects;

/**
 * Renders one group row in the recents list from the current GroupDB content.
 */
public class PrivateGroupRenderer extends GroupRenderer {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.avatar_icon)
    ImageView groupIcon;
    @Bind(R.id.iconNotiStatus)
    ImageView notificationIcon;
    @Bind(com.syvavia.R.id.time)
    TextView time;
    @Bind(com.syvavia.R.id.title)
    TextView groupName;
    @Bind(R.id.contentLabel)
    TextView topicName;
    @Bind(R.id.lastMessage)
    TextView message;
    @Bind(R.id.statusIndicator)
    TextView unreadCount;
    @Bind(R.id.progressResult)
    ProgressBar engagement;
    @Bind(R.id.progress_container)
    LinearLayout engagementContainer;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.home_group, container, false);
    }

    @Override
    public void render() {
        super.render();
        renderAvatar(getContent());
        renderGroupIcon(getContent());
        renderNotificationIcon(getContent());
        renderTime(getContent());
        renderContents(getContent());
        renderUnreadCount(getContent());
        renderEngagement(getContent());
    }

    private void renderAvatar(final GroupDB groupDB) {

        String avatarLocation = groupDB.getPicture();
        // check if private chat render other user profile
        if (TextUtils.isEmpty(avatarLocation) && GroupType.DIRECT.equals(GroupType.fromApiString(groupDB.getType()))){
            final UserDB user = User.getFirstNotSelf(getRealm(), groupDB.getUsers());
            if (user != null)   avatarLocation = user.getAvatar();
        }
        CoverPhotos.loadProfile(avatarLocation, GroupType.fromApiString(groupDB.getType()).getProfileIconResId(), avatar);
    }

    private void renderGroupIcon(GroupDB groupDB){
        final GroupType type = GroupType.fromApiString(groupDB.getType());

        int icon = type.getMenuIconResId();
        Drawable background = CustomNetworkAssetCreator.GenerateOval(type.getGroupBackground());
        // The icon shows for Unlock and workspace group types, but only when the workspace tab is
        // not shown.
        boolean isShowIcon = Objects.equal(type, GroupType.UNLOCK) ||
                GroupType.WORKSPACE_GROUPS.contains(GroupType.parse(groupDB.getType()));

        groupIcon.setImageResource(icon);
        groupIcon.setBackground(background);
        groupIcon.setVisibility(isShowIcon && !CustomNetworkValues.isShowWorkspaceTab() ? View.VISIBLE : View.GONE);
    }

    private void renderNotificationIcon(GroupDB groupDB) {
        final String notif = groupDB.getNotification();
        String low = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.LOW);
        String none = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.NONE);
        // Low and none levels show an icon at 0.54 alpha, and any other level hides it.
        if (notif.equalsIgnoreCase(low)) {
            notificationIcon.setImageResource(R.drawable.ic_localnotifytopic);
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.setAlpha(0.54f);
        }  else if (notif.equalsIgnoreCase(none)) {
            notificationIcon.setImageResource(R.drawable.ic_localnotifyoff);
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.setAlpha(0.54f);
        } else {
            notificationIcon.setVisibility(View.GONE);
        }

        // This check runs last, so Unlock groups never show the icon whatever their level.
        if (GroupType.UNLOCK.equals(GroupType.fromApiString(groupDB.getType()))){
            notificationIcon.setVisibility(View.GONE);
        }
    }

    private void renderTime(final GroupDB groupDB) {
        time.setTypeface(Font.RobotoLight(getContext()));
        time.setText(DateFormatter.HomeViewDateFormat(groupDB.getLastActivity()));
    }

    private void renderContents(final GroupDB groupDB) {

        Group groupModel = new Group(getRealm(), groupDB);
        com.syvavia.Models.Thread thread = groupModel.getLastThread();

        String trending = getContext().getString(R.string.unlock_home_trending_topic);

        // Fast chat rows hide the topic line, and Unlock rows show the trending label instead of a
        // thread name.
        if (GroupType.FAST_CHAT_GROUPS.contains(groupDB.getGroupType())){
            topicName.setText("");
            topicName.setVisibility(View.GONE);
        } else if (GroupType.UNLOCK_GROUPS.contains(groupDB.getGroupType())){
            topicName.setText(trending);

        } else {
            topicName.setText(getThreadName(thread));
            topicName.setVisibility(View.VISIBLE);
        }
        groupName.setText(groupDB.getName());

        message.setText(getMessage(thread));
    }

    private void renderUnreadCount(final GroupDB groupDB){

        // Unlock groups show only an empty mini badge, driven by the unread flag rather than a
        // count.
        if (GroupType.UNLOCK.equals(GroupType.fromApiString(groupDB.getType()))){
            unreadCount.setText("");
            unreadCount.setVisibility(groupDB.isUnread() ? View.VISIBLE : View.GONE);
            Utilities.setMiniBadgeColor(getContext(), unreadCount);
        } else {
            // Counts above 99 are capped in the text, e.g. 150 shows "99+". A count of 0 hides the
            // badge.
            unreadCount.setText(com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id()) > 99 ? "99+"
                    : String.valueOf(com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id())));
            unreadCount.setVisibility(com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id()) > 0 ? View.VISIBLE : View.GONE);
            Utilities.setBadgeColor(getContext(), unreadCount);
        }
    }

    private void renderEngagement(GroupDB groupDB){
        if (groupDB.isShowEngagement()){
            // This requires the progress drawable to be a LayerDrawable with a progress layer; the
            // cast fails otherwise.
            LayerDrawable drawable = (LayerDrawable) engagement.getProgressDrawable();
            Drawable progress = drawable.findDrawableByLayerId(android.R.id.progress);
            progress.setColorFilter(WorkspaceManager.getColorResourceByPercentUse(getContext(), groupDB.getEngagementPercent()), PorterDuff.Mode.SRC_IN);
            // The engagement percent is a fraction scaled by 100 and truncated, e.g. 0.429 becomes
            // 42.
            engagement.setProgress((int) (groupDB.getEngagementPercent() * 100));
            engagementContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the container's space in the layout, so row height is the same
            // whether engagement is shown or not.
            engagementContainer.setVisibility(View.INVISIBLE);
        }
    }
}
