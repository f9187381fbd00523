/*
 * ButterKnife binder that fills a PrivateGroupRenderer's view fields from an inflated row. bind
 * lets the base binder set the inherited fields first, then finds each required view by id and
 * casts it to the field's type. unbind clears the same fields after the base class clears its own.
 * A missing id or a wrong view type fails the bind with the field description passed in.
 */
package com.syvavia.recents.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.recents.renderer.common.GroupRenderer$$ViewBinder;

public class PrivateGroupRenderer$$ViewBinder<T extends com.syvavia.recents.renderer.PrivateGroupRenderer> extends GroupRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared on the base renderer are bound before this subclass's
    // fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // Id and field names differ here: avatar_icon fills groupIcon, and iconNotiStatus fills
    // notificationIcon.
    view = finder.findRequiredView(source, R.id.avatar_icon, "field 'groupIcon'");
    target.groupIcon = finder.castView(view, R.id.avatar_icon, "field 'groupIcon'");
    view = finder.findRequiredView(source, R.id.iconNotiStatus, "field 'notificationIcon'");
    target.notificationIcon = finder.castView(view, R.id.iconNotiStatus, "field 'notificationIcon'");
    // time and title come from com.syvavia.R, not com.syvavia.eko.R, matching their annotations, so
    // home_group must contain both ids.
    view = finder.findRequiredView(source, com.syvavia.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.syvavia.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, com.syvavia.R.id.title, "field 'groupName'");
    target.groupName = finder.castView(view, com.syvavia.R.id.title, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.contentLabel, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.contentLabel, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.lastMessage, "field 'message'");
    target.message = finder.castView(view, R.id.lastMessage, "field 'message'");
    // statusIndicator is bound as unreadCount, and the two progress ids below fill engagement and
    // its container.
    view = finder.findRequiredView(source, R.id.statusIndicator, "field 'unreadCount'");
    target.unreadCount = finder.castView(view, R.id.statusIndicator, "field 'unreadCount'");
    view = finder.findRequiredView(source, R.id.progressResult, "field 'engagement'");
    target.engagement = finder.castView(view, R.id.progressResult, "field 'engagement'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'engagementContainer'");
    target.engagementContainer = finder.castView(view, R.id.progress_container, "field 'engagementContainer'");
  }

  @Override public void unbind(T target) {
    // Nulling every field bound above drops the renderer's references to the row's views.
    super.unbind(target);
    target.avatar = null;
    target.groupIcon = null;
    target.notificationIcon = null;
    target.time = null;
    target.groupName = null;
    target.topicName = null;
    target.message = null;
    target.unreadCount = null;
    target.engagement = null;
    target.engagementContainer = null;
  }
}
