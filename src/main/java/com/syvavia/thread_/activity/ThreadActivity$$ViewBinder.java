/*
 * Binds the thread screen's views: after the base binder has run, it looks up each required view
 * by resource id in the given source, casts it to the target field's type and stores it on the
 * activity. Unbinding clears those same fields again.
 */
package com.syvavia.thread_.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.thread_.view.ChatRoomView;
import com.syvavia.thread_.view.ComposeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * The type parameter lets this binder also serve subclasses of the thread activity while writing
 * to the fields they inherit.
 */
public class ThreadActivity$$ViewBinder<T extends ThreadActivity>
    extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder goes first, so any views the base activity binds are set before this binder
    // fills in the thread-specific ones.
    super.bind(finder, target, source);

    View view;
    // A required lookup is expected to fail rather than return null when the id is absent from the
    // layout. The quoted text names the field so such a failure points at the field that could not
    // be bound.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.chat_room, "field 'chatRoom'");
    target.chatRoom = finder.castView(view, R.id.chat_room, "field 'chatRoom'");
    view = finder.findRequiredView(source, R.id.compose, "field 'compose'");
    target.compose = finder.castView(view, R.id.compose, "field 'compose'");
    view = finder.findRequiredView(source, R.id.activityBar, "field 'activityBar'");
    target.activityBar = finder.castView(view, R.id.activityBar, "field 'activityBar'");
    view = finder.findRequiredView(source, R.id.dataMsg, "field 'messageData'");
    target.messageData = finder.castView(view, R.id.dataMsg, "field 'messageData'");
    view = finder.findRequiredView(source, R.id.joinCall, "field 'joinCall'");
    target.joinCall = finder.castView(view, R.id.joinCall, "field 'joinCall'");
    view = finder.findRequiredView(source, R.id.send_fab_menu, "field 'sendFab'");
    target.sendFab = finder.castView(view, R.id.send_fab_menu, "field 'sendFab'");
    view = finder.findRequiredView(source, R.id.send_task_fab, "field 'sendTaskFab'");
    target.sendTaskFab = finder.castView(view, R.id.send_task_fab, "field 'sendTaskFab'");
    view = finder.findRequiredView(source, R.id.send_text_fab, "field 'sendTextFab'");
    target.sendTextFab = finder.castView(view, R.id.send_text_fab, "field 'sendTextFab'");
  }

  @Override public void unbind(final T target) {
    // Each field bound above is nulled here, so the activity stops holding references to its views
    // once unbound.
    super.unbind(target);
    target.toolbar = null;
    target.chatRoom = null;
    target.compose = null;
    target.activityBar = null;
    target.messageData = null;
    target.joinCall = null;
    target.sendFab = null;
    target.sendTaskFab = null;
    target.sendTextFab = null;
  }
}
