/*
 * Connects the call screen's layout to its activity: each widget is looked up by id, cast to the
 * type of the matching activity field and stored there. The buttons also get click listeners that
 * call the activity's hook methods. bind first lets the parent binder fill the inherited fields,
 * then fills this screen's fields. unbind reverses this by clearing the same fields after the
 * parent clears its own, so no field keeps a view after the screen is released.
 */
package com.syvavia.voip_.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class CallingBaseActivity$$ViewBinder<T extends CallingBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited fields are already set before this screen's
    // views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source. A
    // layout missing any of these ids therefore stops binding rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.video_fullscreen, "field 'videoFullScreen' and method 'onClickFullScreen'");
    target.videoFullScreen = finder.castView(view, R.id.video_fullscreen, "field 'videoFullScreen'");
    // The debouncing listener filters out repeated taps that arrive in quick succession, so one
    // press of full screen reaches onClickFullScreen once. Each later button uses the same pattern
    // with its own hook, and the hook is read from target each time it fires.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFullScreen();
      }
    });
    // The avatar, the voice control row and the other plain fields below get no listener; only ids
    // bound to an activity method get a click handler.
    view = finder.findRequiredView(source, R.id.mix_image_view, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.mix_image_view, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.voice_control, "field 'voiceControlContainer'");
    target.voiceControlContainer = finder.castView(view, R.id.voice_control, "field 'voiceControlContainer'");
    view = finder.findRequiredView(source, R.id.action_mic, "field 'actionMic' and method 'onActionMic'");
    target.actionMic = finder.castView(view, R.id.action_mic, "field 'actionMic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionMic();
      }
    });
    view = finder.findRequiredView(source, R.id.action_camera, "field 'actionCamera' and method 'onActionCamera'");
    target.actionCamera = finder.castView(view, R.id.action_camera, "field 'actionCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionCamera();
      }
    });
    // The trailing underscore ids are a second set of mic, camera and sound buttons, each wired to
    // its own "2" hook rather than sharing the first set's handlers.
    view = finder.findRequiredView(source, R.id.action_mic_, "field 'actionMic2' and method 'onActionMic2'");
    target.actionMic2 = finder.castView(view, R.id.action_mic_, "field 'actionMic2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionMic2();
      }
    });
    view = finder.findRequiredView(source, R.id.action_camera_, "field 'actionCamera2' and method 'onActionCamera2'");
    target.actionCamera2 = finder.castView(view, R.id.action_camera_, "field 'actionCamera2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionCamera2();
      }
    });
    view = finder.findRequiredView(source, R.id.action_sound_, "field 'actionSound2' and method 'onActionSound2'");
    target.actionSound2 = finder.castView(view, R.id.action_sound_, "field 'actionSound2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionSound2();
      }
    });
    view = finder.findRequiredView(source, R.id.action_sound, "field 'actionSound' and method 'onActionSound'");
    target.actionSound = finder.castView(view, R.id.action_sound, "field 'actionSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionSound();
      }
    });
    view = finder.findRequiredView(source, R.id.action_hung_up, "field 'actionHungUp' and method 'onActionHungUp'");
    target.actionHungUp = finder.castView(view, R.id.action_hung_up, "field 'actionHungUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionHungUp();
      }
    });
    view = finder.findRequiredView(source, R.id.user_views, "field 'userView'");
    target.userView = finder.castView(view, R.id.user_views, "field 'userView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The field is declared as a plain View, so the found view is stored directly with no castView
    // step.
    target.aviLonding = finder.findRequiredView(source, R.id.avi, "field 'aviLonding'");
    view = finder.findRequiredView(source, R.id.disable_screen, "field 'disableScreen'");
    target.disableScreen = finder.castView(view, R.id.disable_screen, "field 'disableScreen'");
    view = finder.findRequiredView(source, R.id.video_control, "field 'videoControlContainer'");
    target.videoControlContainer = finder.castView(view, R.id.video_control, "field 'videoControlContainer'");
    view = finder.findRequiredView(source, R.id.group_view, "field 'userViewContainer'");
    target.userViewContainer = finder.castView(view, R.id.group_view, "field 'userViewContainer'");
    view = finder.findRequiredView(source, R.id.call_controler, "field 'callControler'");
    target.callControler = finder.castView(view, R.id.call_controler, "field 'callControler'");
    view = finder.findRequiredView(source, R.id.user_views_group, "field 'userViewGroup'");
    target.userViewGroup = finder.castView(view, R.id.user_views_group, "field 'userViewGroup'");
    view = finder.findRequiredView(source, R.id.wait_msg, "field 'waitMessage'");
    target.waitMessage = finder.castView(view, R.id.wait_msg, "field 'waitMessage'");
    view = finder.findRequiredView(source, R.id.recycler_event_view, "field 'recyclerViewEvent'");
    target.recyclerViewEvent = finder.castView(view, R.id.recycler_event_view, "field 'recyclerViewEvent'");
  }

  @Override public void unbind(T target) {
    // The parent clears its fields first, then the fields bound above are nulled. Anything that
    // touches these views after unbind will meet null.
    super.unbind(target);

    // The list matches the fields assigned in bind one for one; a field added there must also be
    // cleared here.
    target.toolbar = null;
    target.videoFullScreen = null;
    target.imageAvatar = null;
    target.voiceControlContainer = null;
    target.actionMic = null;
    target.actionCamera = null;
    target.actionMic2 = null;
    target.actionCamera2 = null;
    target.actionSound2 = null;
    target.actionSound = null;
    target.actionHungUp = null;
    target.userView = null;
    target.name = null;
    target.aviLonding = null;
    target.disableScreen = null;
    target.videoControlContainer = null;
    target.userViewContainer = null;
    target.callControler = null;
    target.userViewGroup = null;
    target.waitMessage = null;
    target.recyclerViewEvent = null;
  }
}
