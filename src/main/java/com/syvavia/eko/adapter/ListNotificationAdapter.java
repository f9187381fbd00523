/*
 * Shows groups as rows with an avatar, the name, the member count and an icon for the group's
 * notification level. The collection supplies the row count, and for each position it supplies the
 * group in the sort order chosen through setFilter. Row clicks pass the view and its adapter
 * position to an optional listener. A Realm instance from the caller is used only to find the
 * other member of a direct chat.
 */
package com.syvavia.eko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Collections.GroupCollection;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;

import io.realm.Realm;

import timber.log.Timber;

public class ListNotificationAdapter extends RecyclerView.Adapter<ListNotificationAdapter.ViewHolder> {
    private Context context;
    /**
     * The listener may stay null, in which case clicks do nothing.
     */
    OnItemClickListener mItemClickListener;
    /**
     * True when the most recently bound row was position 0. It reflects the last bind, not which
     * rows are visible.
     */
    private boolean isTopView;
    private GroupCollection collection;
    private Realm realm;
    private NotificationActivity.NotificationSortType notificationSortType;

    /**
     * A new filter applies only to rows bound afterwards. Nothing here asks the list to refresh.
     */
    public void setFilter(NotificationActivity.NotificationSortType notificationSortType) {
        this.notificationSortType = notificationSortType;
    }

    public NotificationActivity.NotificationSortType getFilter() {
        return this.notificationSortType;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;
        ImageView iconSubtitle;
        TextView subTitle;
        ImageView iconStatus;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            iconSubtitle = (ImageView) view.findViewById(R.id.iconSubtitle);
            subTitle = (TextView) view.findViewById(R.id.subTitle);
            iconStatus = (ImageView) view.findViewById(R.id.iconStatus);
            // The whole row is clickable, and the holder itself handles the click.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition can return NO_POSITION (-1) for a row whose item was removed
                // but is still on screen. That value is passed to the listener unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public ListNotificationAdapter(Context context, GroupCollection collection, Realm realm) {
        this.context = context;
        this.collection = collection;
        this.realm = realm;

        Timber.d("collection size %s", collection.groupCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_and_workspace, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (i == 0) {
            // isTopView is rewritten on every bind, so it ends up describing whichever row was
            // bound last.
            this.isTopView = true;
        } else {
            this.isTopView = false;
        }

        // The last-activity lookup runs first. It is replaced when the filter is NumberOfUsers or
        // ByName, so a null filter keeps last-activity order.
        GroupDB groupDB = collection.groupsSortByLastActivityForIndex(i);
        if (getFilter() == NotificationActivity.NotificationSortType.NumberOfUsers) {
            groupDB = collection.groupsSortByUserNumberForIndex(i);
        } else if (getFilter() == NotificationActivity.NotificationSortType.ByName) {
            groupDB = collection.groupsSortByAlphabetForIndex(i);
        }

        // Rows with no group, or a group without an id, are left as they are.
        if (groupDB != null && groupDB.get_id() != null) {
            GroupType groupType = GroupType.fromApiString(groupDB.getType());
            String pic = groupDB.getPicture();

            // A direct chat with no picture of its own uses the avatar of the first member who is
            // not the current user. If no such member is found, pic stays empty.
            if(TextUtils.isEmpty(pic) && GroupType.DIRECT.equals(groupType)) {
                UserDB other = User.getFirstNotSelf(realm, groupDB.getUsers());
                if(other != null) pic = other.getAvatar();
            }

            GlideUtil
                    .load(context, pic)
                    .placeholder(groupType.getProfileIconResId())
                    .into(viewHolder.icon);

            viewHolder.title.setText(groupDB.getName());
            // The member count is shown as plain digits, so 12 shows "12".
            viewHolder.subTitle.setText(String.valueOf(groupDB.getUserCount()));
            // The stored level string picks the status icon and its opacity.
            setNotifStatus(groupDB.getNotification(), viewHolder.iconStatus);
        }
    }

    @Override
    public int getItemCount() {
        return collection.groupHavePermissionSetNotiCount();
    }

    /**
     * The default is the notify-on icon at 54% opacity. A LOW level gives the topic icon, and NONE
     * gives the off icon dimmed to 26%. Level names are compared without regard to case, and the
     * chosen resource id is returned.
     */
    private int setNotifStatus(String notifLevel, ImageView img) {
        int resId = R.drawable.ic_localnotifyon;
        // Alpha is reset on every call, so a reused image that was dimmed for NONE goes back to
        // 0.54.
        img.setAlpha(0.54f);
        String statusLow = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.LOW);
        String statusNone = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.NONE);
        if (notifLevel.equalsIgnoreCase(statusLow))
            resId = R.drawable.ic_localnotifytopic;
        else if (notifLevel.equalsIgnoreCase(statusNone)) {
            resId = R.drawable.ic_localnotifyoff;
            img.setAlpha(0.26f);
        }
        img.setImageResource(resId);
        return resId;
    }

    public boolean isTopView() {
        return this.isTopView;
    }
}
