/*
 * Draws one announcement-type group row in the recent list from a GroupDB record. render runs the
 * parent render, then fills the avatar, the last-activity time, the name with the latest message,
 * and the unread badge. It uses the view fields that PublicGroupRenderer$$ViewBinder fills, so
 * those views must be bound before render is called.
 */
package com.syvavia.recents.renderer;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.recents.renderer.common.GroupRenderer;

public class PublicGroupRenderer extends GroupRenderer {

  @Bind(com.syvavia.R.id.title) TextView groupName;
  @Bind(R.id.lastMessage) TextView message;
  @Bind(com.syvavia.R.id.time) TextView time;
  @Bind(R.id.statusIndicator) TextView unreadCount;
  @Bind(R.id.avatar) ImageView avatar;
  @Bind(R.id.broadcastText) TextView broadcastTitle;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false for attachToRoot returns the row without attaching it, leaving the caller to
    // add it to the parent.
    return inflater.inflate(R.layout.home_announcement, parent, false);
  }

  @Override public void render() {
    super.render();
    renderAvatar();
    renderTime(getContent());
    renderContents(getContent());
    renderUnreadCount(getContent());
  }

  private void renderAvatar() {
    // The background is a rounded rectangle in the network theme colour, with the corner radius
    // read from a dimension resource.
    Drawable background = CustomNetworkAssetCreator.GenerateRectDrawable(CustomNetworkValues.ThemeColor(),
        R.dimen.group_avatar_corner_radius);
    // setBackground exists only from API 16, so older devices fall back to the deprecated
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      avatar.setBackground(background);
    } else {
      //noinspection deprecation
      avatar.setBackgroundDrawable(background);
    }
    avatar.setImageResource(R.drawable.ic_icon32_broadcast);
    // SRC_ATOP paints white over only the icon's opaque pixels, so the broadcast icon shows white
    // on the theme-coloured background.
    avatar.setColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
  }

  private void renderTime(GroupDB groupDB) {
    time.setTypeface(Font.RobotoLight(getContext()));
    time.setText(DateFormatter.HomeViewDateFormat(groupDB.getLastActivity()));
  }

  private void renderContents(GroupDB groupDB) {
    // The stored record is wrapped with the realm to reach its last thread, and that thread's text
    // comes from getMessage.
    Group group = new Group(getRealm(), groupDB);
    com.syvavia.Models.Thread latestThread = group.getLastThread();
    groupName.setText(groupDB.getName());
    message.setText(getMessage(latestThread));
  }

  private void renderUnreadCount(GroupDB groupDB) {
    // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42"; the count is looked up
    // again by group id for each use.
    unreadCount.setText(com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id()) > 99 ? "99+"
        : String.valueOf(com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id())));
    // A count of zero or less hides the badge with GONE, so it takes no space in the row.
    unreadCount.setVisibility(
        com.syvavia.recents.model.Group.getUnreadCount(groupDB.get_id()) > 0 ? View.VISIBLE : View.GONE);
    Utilities.setBadgeColor(getContext(), unreadCount);
  }
}
