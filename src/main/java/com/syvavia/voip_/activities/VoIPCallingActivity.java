/*
 * Runs the screen for a group voice or video call on the Agora RtcEngine and keeps the engine and
 * the on-screen controls in step with stored per-user call state. Setup runs in a fixed order.
 * initialization loads the group and enables video with the local camera muted. initMyAccount
 * caches this user's camera, mic and speaker flags and unlocks the controls. Each onUserChange
 * then reads the group's video flag, switches the layout between voice and video mode, places that
 * user's video and refreshes the buttons. Toggle buttons call the engine directly and write the
 * new flag back through CallUser, and setDefault re-caches the flags when this user's record comes
 * back.
 */
package com.syvavia.voip_.activities;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavia.Models.CallUser;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.VoipCall;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.intent.OpenVoIPCallIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.syvavia.voip_.state.Call;
import com.syvavia.voip_.view.DraggableView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import rx.Observable;

import timber.log.Timber;

public class VoIPCallingActivity extends CallingBaseActivity {
  /**
   * Engine uid of this user, used as the key when writing speaker, camera, mic and active flags
   * through CallUser.
   */
  int agoraUid;
  /**
   * Cached state of this user, filled by initMyAccount and refreshed by setDefault; every toggle
   * reads these to decide the new value.
   */
  boolean isEnableCamera, isEnableMic, isEnableSpeaker;
  /**
   * Set only in initMyAccount; until then every mic, camera, sound and hang-up action is ignored,
   * while flip camera and the full-screen toggle still work.
   */
  boolean enableControler;
  GroupDB groupDB;
  boolean isDirectType;
  /**
   * Group-wide video flag, re-read on each onUserChange; it decides the layout and whether
   * setDefault may apply the stored speaker setting.
   */
  boolean isOpenVideo;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An outgoing call shows the loading indicator and a greyed, disabled camera button until
    // onUserJoinFirstTime re-enables it.
    if (Call.initialize().isOutgoingCall()) {

      aviLonding.setVisibility(View.VISIBLE);
      actionCamera.setColorFilter(ColorFilters.Custome(R.color.disable_color));
      actionCamera.setEnabled(false);
      actionCamera.setImageResource(R.drawable.ic_vdo_disable);

      startSound();
    }
  }

  @Override protected void initialization(VoipCallDB callDB) {
    super.initialization(callDB);
    groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
    // An incoming call starts with a blank name; onUserJoinFirstTime later puts the caller's name
    // in the toolbar title.
    name.setText(Call.initialize().isOutgoingCall() ? groupDB.getName() : "");
    setupToobar();
    isDirectType = GroupType.DIRECT.equals(GroupType.fromApiString(groupDB.getType()));

    // Video is enabled on the engine but the local stream starts muted, so the camera sends
    // nothing until the user turns it on.
    rtcEngine.enableVideo();
    rtcEngine.muteLocalVideoStream(true); // default disable camera

    // Audio goes to the earpiece by default; showVideoView switches to the speakerphone when video
    // mode is shown.
    rtcEngine.setDefaultRouteToSpeakerphone(false);

    setupBothCall();
  }

  private void setupToobar() {
    toolbar.setTitle("");
    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    setSupportActionBar(toolbar);
  }

  /**
   * A null or empty avatar leaves the URL as an empty string, so Glide falls back to the default
   * direct-chat placeholder.
   */
  private void setupAvatar(UserDB userDB) {
    String avatar = "";
    if (userDB.getAvatar() != null && !userDB.getAvatar().isEmpty()) {
      avatar = userDB.getAvatar();
    }
    GlideUtil.load(this, avatar)
        .placeholder(getResources().getDrawable(R.drawable.ic_default_direct_chat))
        .centerCrop()
        .into((ImageView) imageAvatar.findViewById(R.id.one_image));
  }

  /**
   * For this user, copies the stored flags into the cached fields, the button icons and the
   * engine; for anyone else, only loads their avatar.
   */
  private void setDefault(CallUserDB callUserDB) {
    boolean isSelf =
        CallUser.isSelf(getRealm(), callUserDB.getUid());
    if (isSelf) {
      isEnableCamera =
          callUserDB.isEnableCamera();
      isEnableMic = callUserDB.isEnableMic();
      isEnableSpeaker = callUserDB.isEnableSpeaker();
      agoraUid = callUserDB.getAgoraUid();

      actionSound.setImageResource(callUserDB.isEnableSpeaker() ? R.drawable.ic_sound_active
          : R.drawable.ic_sound_inactive);
      actionSound2.setImageResource(!callUserDB.isEnableSpeaker() ? R.drawable.ic_sound_inactive
          : R.drawable.ic_sound_active);
      // While an outgoing call is not yet connected, the main camera button keeps the disabled
      // icon set in onCreate.
      if (Call.initialize().isConnectedCall()) {
        actionCamera.setImageResource(
            isEnableCamera ? R.drawable.ic_vdo_active : R.drawable.ic_vdo_inactive);
      }
      actionCamera2.setImageResource(
          callUserDB.isEnableCamera() ? R.drawable.ic_vdo_active : R.drawable.ic_vdo_inactive);
      actionMic.setImageResource(
          callUserDB.isEnableMic() ? R.drawable.ic_mic_active : R.drawable.ic_mic_inactive);
      actionMic2.setImageResource(
          !callUserDB.isEnableMic() ? R.drawable.ic_mic_inactive : R.drawable.ic_mic_active);

      actionSound.setBackgroundResource(R.drawable.voip_button_bg);
      actionSound2.setBackgroundResource(R.drawable.voip_button_bg);
      actionCamera.setBackgroundResource(R.drawable.voip_button_bg);
      actionCamera2.setBackgroundResource(R.drawable.voip_button_bg);
      actionMic.setBackgroundResource(R.drawable.voip_button_bg);
      actionMic2.setBackgroundResource(R.drawable.voip_button_bg);

      // The engine's mute flag is the inverse of the stored mic flag: isEnableMic true unmutes the
      // local audio.
      rtcEngine.muteLocalAudioStream(
          !isEnableMic);
      // In video mode the speakerphone is forced on by showVideoView, so the stored speaker choice
      // is applied only in voice mode.
      if (!isOpenVideo) {
        rtcEngine.setEnableSpeakerphone(isEnableSpeaker);
      }
    } else {
      setAvatarFromUserId(callUserDB.getUid());
    }
  }

  /**
   * In voice mode the full-screen container is emptied, so no video surface stays attached.
   */
  public void setVideoView(CallUserDB callUserDB) {
    if (isOpenVideo) {
      manageVideoView(callUserDB);
    } else {
      videoFullScreen.removeAllViews();
    }
  }

  /**
   * The voice icon marks a muted participant; it is hidden when their mic is on.
   */
  private void setUserAudio(View remoteUserView, boolean isEnableAudio) {
    remoteUserView.findViewById(R.id.remote_user_voice_icon)
        .setVisibility(isEnableAudio ? View.GONE : View.VISIBLE);
    remoteUserView.invalidate();
  }

  /**
   * Returns the small view for a participant, found by the id derived from their engine uid and
   * built on first use.
   */
  private View getRemoteView(CallUserDB callUserDB) {

    UserDB userDB = UserDBGetter.with()._idEqualTo(callUserDB.getUid()).get();
    int uid = callUserDB.getAgoraUid();
    userView.setVisibility(isOpenVideo ? View.VISIBLE : View.INVISIBLE);
    // View ids must not be negative, so the absolute uid is used; a uid of -42 and one of 42 both
    // map to id 42.
    View remoteUserView = userView.findViewById(Math.abs(uid));
    if (remoteUserView == null) {
      // Clears userView before adding, so it holds at most one participant view at a time.
      userView.removeAllViews();
      remoteUserView = getLayoutInflater().inflate(R.layout.viewlet_remote_user, null);
      remoteUserView.setId(Math.abs(uid));

      TextView username = (TextView) remoteUserView.findViewById(R.id.remote_user_name);
      RoundedImageView imgUser = (RoundedImageView) remoteUserView.findViewById(R.id.img_user);
      FrameLayout remoteVideoUser =
          (FrameLayout) remoteUserView.findViewById(R.id.viewlet_remote_video_user);

      imgUser.setVisibility(View.VISIBLE);
      setImageAvatar(imgUser, (userDB != null) ? userDB.getAvatar() : "",
          R.drawable.ic_default_direct_chat);

      username.setText((userDB != null) ? userDB.getFirstname() + "\n" + userDB.getLastname() : "");
      remoteVideoUser.removeAllViews();
      // The video frame is tagged with the CallUserDB id; changeFocusView reads this tag to know
      // whose video it holds.
      remoteVideoUser.setTag(callUserDB.getId());
      userView.addView(remoteUserView, new LinearLayout.LayoutParams(userViewWidth, userViewHeight));
      userView.invalidate();
    }
    return remoteUserView;
  }

  /**
   * Chooses between the full-screen slot and a small view for this participant, then renders their
   * video or camera-off placeholder there.
   */
  private void manageVideoView(CallUserDB callUserDB) {
    FrameLayout remoteVideoUser;
    boolean isFullScreen;
    Object tag = videoFullScreen.getTag();
    // && binds before ||: a user takes the empty full-screen slot only if their camera is on,
    // while the user already tagged there stays whatever their camera state. With tag null and
    // camera off, the user goes to a small view.
    if (tag == null && callUserDB.isEnableCamera() || callUserDB.getId().equals(tag)) {
      videoFullScreen.setTag(callUserDB.getId());
      remoteVideoUser = videoFullScreen;
      isFullScreen = true;
    } else {
      isFullScreen = false;
      View remoteUserView = getRemoteView(callUserDB);
      remoteVideoUser = remoteUserView.findViewById(R.id.viewlet_remote_video_user);

      setUserAudio(remoteUserView, callUserDB.isEnableMic());
      // Re-registers the click-to-swap handler for the small view now showing this participant.
      changeFocusView(callUserDB.getAgoraUid());
    }
    setUserVideo(remoteVideoUser, callUserDB, isFullScreen);
  }

  /**
   * Renders one participant into the given frame, either as a live engine surface or as a
   * camera-off placeholder, depending on their camera flag.
   */
  private void setUserVideo(FrameLayout remoteVideoUser, CallUserDB callUserDB,
      boolean isFullScreen) {
    int uid = callUserDB.getAgoraUid();
    LayoutInflater inflater = getLayoutInflater();

    // Removing the old children first stops surfaces or placeholders from stacking on repeated
    // updates.
    remoteVideoUser.removeAllViews(); // remove
    if (callUserDB.isEnableCamera()) {
      SurfaceView surface = RtcEngine.CreateRendererView(this);

      // A small view's surface is drawn above the full-screen surface behind it; the full-screen
      // surface stays in normal order.
      surface.setZOrderOnTop(!isFullScreen);
      surface.setZOrderMediaOverlay(!isFullScreen);

      surface.setTag(uid);

      remoteVideoUser.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

      // Our own camera is bound as the local canvas and everyone else as a remote canvas, each
      // keyed by engine uid.
      if (CallUser.isSelf(getRealm(), callUserDB.getUid())) {
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
      } else {
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
      }

      surface.invalidate();
    } else {

      // Camera off: the full-screen slot shows a text line such as "your camera is off", while a
      // small view shows the avatar instead.
      View remoteUserView = inflater.inflate(R.layout.view_voip_camera_off, null);

      ImageView avatar = remoteUserView.findViewById(R.id.avatar);
      TextView name = remoteUserView.findViewById(R.id.name);

      UserDB userDB = UserDBGetter.with()._idEqualTo(callUserDB.getUid()).get();
      User user = (userDB != null) ? new User(getRealm(), userDB) : null;

      // When no stored user is found, CallUser.isSelf decides whether the "your camera" text is
      // used.
      boolean isSelfUser = (user != null) ? user.isSelf()
          : CallUser.isSelf(getRealm(), callUserDB.getUid());
      name.setText(isSelfUser ? getString(R.string.voip_your_camera_is_off)
          : getString(R.string.voip_s_camera_is_off, (user != null) ? user.shortName() : ""));

      if (isFullScreen) {
        avatar.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
      } else {
        name.setVisibility(View.GONE);
        avatar.setVisibility(View.VISIBLE);

        // get avatar..
        setImageAvatar(avatar, (userDB != null) ? userDB.getAvatar() : "", R.drawable.ic_default_user);
      }

      remoteVideoUser.addView(remoteUserView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    remoteVideoUser.invalidate();
  }

  private void setImageAvatar(ImageView imageAvatar, String url, @DrawableRes int defaultResIdAvatar) {
    Timber.d("voip setImageAvatar : %s", url);
    GlideUtil.load(this, url)
        .fitCenter()
        .placeholder(defaultResIdAvatar)
        .error(defaultResIdAvatar)
        .into(imageAvatar);
  }

  /**
   * Flips the speakerphone on the engine and stores the flipped flag; the cached isEnableSpeaker
   * changes only when setDefault sees the stored update.
   */
  public void takeActionSound() {
    if (enableControler) {
      rtcEngine.setEnableSpeakerphone(!isEnableSpeaker);
      CallUser.setEnableSpeaker(agoraUid, gid, !isEnableSpeaker);
    }
  }

  public void takeActionCamera() {
    if (enableControler) {
      // Passing the current flag as mute toggles it: isEnableCamera true mutes the stream, and
      // false unmutes it, while the opposite value is stored.
      rtcEngine.muteLocalVideoStream(isEnableCamera);
      CallUser.setEnableVideo(agoraUid, gid, !isEnableCamera);
    }
  }

  public void takeActionMic() {
    if (enableControler) {
      rtcEngine.muteLocalAudioStream(isEnableMic);
      CallUser.setEnableMic(agoraUid, gid, !isEnableMic);
    }
  }

  public void takeActionFlipCamera() {
    rtcEngine.switchCamera();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Every item, handled or not, is reported as consumed.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.flip_camera:
        takeActionFlipCamera();
        break;
    }

    return true;
  }

  /**
   * Switches the screen between video mode and voice mode; only video mode inflates the
   * flip-camera menu.
   */
  private void showVideoView(boolean isOnVideo) {
    toolbar.getMenu().clear();
    if (isOnVideo) {
      getMenuInflater().inflate(R.menu.menu_voip_call, toolbar.getMenu());
      getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_voip_top));
      videoControlContainer.setBackground(getResources().getDrawable(R.drawable.gradient_voip_bottom));
      toolbar.setTitleTextColor(getResources().getColor(R.color.white));
      toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));
      voiceControlContainer.setVisibility(View.GONE);
      actionMic2.setVisibility(View.VISIBLE);
      actionCamera2.setVisibility(View.VISIBLE);
      findViewById(R.id.action_mic_word).setVisibility(View.VISIBLE);
      findViewById(R.id.action_camera_word).setVisibility(View.VISIBLE);
      // Light words on the dark bottom bar of video mode.
      ((TextView) findViewById(R.id.action_mic_word)).setTextColor(getResources().getColor(R.color.white));
      ((TextView) findViewById(R.id.action_camera_word)).setTextColor(getResources().getColor(R.color.white));
      userView.setVisibility(View.VISIBLE);
      videoFullScreen.setVisibility(View.VISIBLE);
      // Video mode always routes audio to the speakerphone, whatever the stored speaker flag says.
      if (!rtcEngine.isSpeakerphoneEnabled()) {
        rtcEngine.setEnableSpeakerphone(true);
      }
    } else {
      // Voice mode restores the dark toolbar text, shows the voice controls and also re-shows any
      // controls hidden by onClickFullScreen.
      videoControlContainer.setVisibility(View.VISIBLE);
      toolbar.setVisibility(View.VISIBLE);
      getSupportActionBar().setBackgroundDrawable(null);
      videoControlContainer.setBackground(null);
      toolbar.setTitleTextColor(getResources().getColor(R.color.black));
      toolbar.setSubtitleTextColor(getResources().getColor(R.color.black));
      voiceControlContainer.setVisibility(View.VISIBLE);
      actionMic2.setVisibility(View.GONE);
      actionCamera2.setVisibility(View.GONE);
      findViewById(R.id.action_mic_word).setVisibility(View.GONE);
      findViewById(R.id.action_camera_word).setVisibility(View.GONE);
      userView.setVisibility(View.GONE);
      videoFullScreen.setVisibility(View.GONE);
      callControler.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Leaving the foreground turns the camera off through the normal toggle, so the stored state
   * also records it as off.
   */
  @Override protected void onPause() {
    super.onPause();
    setCallStateOnBackgroundMode();
  }

  /**
   * The icon is set to the opposite of the cached flag before the toggle, because the flag updates
   * only after the stored change comes back.
   */
  @Override protected void onActionMic2() {
    if (enableControler) {
      actionMic2.setImageResource(
          isEnableMic ? R.drawable.ic_mic_inactive : R.drawable.ic_mic_active);
      takeActionMic();
    }
  }

  @Override protected void onActionCamera2() {
    if (enableControler) {
      actionCamera2.setImageResource(
          isEnableCamera ? R.drawable.ic_vdo_inactive : R.drawable.ic_vdo_active);
      // Sent before the toggle, whose stored change can refresh isEnableCamera at once:
      // !isEnableCamera is the new camera state.
      VoipManager.setUserVideoMode(getChannelId(), !isEnableCamera);
      takeActionCamera();
    }
  }

  @Override protected void onActionMic() {
    if (enableControler) {
      actionMic.setImageResource(
          isEnableMic ? R.drawable.ic_mic_inactive : R.drawable.ic_mic_active);
      takeActionMic();
    }
  }

  @Override protected void onActionCamera() {
    if (enableControler) {
      actionCamera.setImageResource(
          isEnableCamera ? R.drawable.ic_vdo_inactive : R.drawable.ic_vdo_active);
      VoipManager.setUserVideoMode(getChannelId(), !isEnableCamera);
      takeActionCamera();
    }
  }

  @Override protected void onActionSound() {
    if (enableControler) {
      actionSound.setImageResource(
          isEnableSpeaker ? R.drawable.ic_sound_inactive : R.drawable.ic_sound_active);
      takeActionSound();
    }
  }

  @Override protected void onActionSound2() {
    if (enableControler) {
      actionSound2.setImageResource(
          isEnableSpeaker ? R.drawable.ic_sound_inactive : R.drawable.ic_sound_active);
      takeActionSound();
    }
  }

  /**
   * Each tap hides the controls and toolbar if they are shown, and shows them if they are hidden.
   */
  @Override protected void onClickFullScreen() {
    callControler.setVisibility(callControler.isShown() ? View.GONE : View.VISIBLE);
    toolbar.setVisibility(toolbar.isShown() ? View.GONE : View.VISIBLE);
  }

  /**
   * Leaves the engine channel first, then marks this user and the call inactive, tells the
   * manager, and closes the screen.
   */
  @Override protected void onActionHungUp() {
    if (enableControler) {
      rtcEngine.leaveChannel();
      CallUser.setActive(agoraUid, gid, false);
      VoipCall.setActiveCall(cid, false);
      VoipManager.leaveGroupCall(cid);
      finish();
    }
  }

  @Override protected boolean isFromNotification() {
    return OpenVoIPCallIntent.getNotification(getIntent());
  }

  @Override protected String getChannelId() {
    return OpenVoIPCallIntent.getCid(getIntent());
  }

  /**
   * Makes the small view clickable so that a tap swaps its participant with the one in the
   * full-screen slot.
   */
  private void changeFocusView(final int agoraUid) {
    Timber.d("voip container ChildCount() %s", userView.getChildCount());

    userView.setEnabled(true);
    userView.setFocusable(true);

    userView.setOnClickListener(new DraggableView.OnClickListener() {
      @Override public void onClick(View view) {

        // With no one in full screen there is nothing to swap.
        if (videoFullScreen.getTag() == null) {
          return;
        }

        // find old view
        View childView = view.findViewById(Math.abs(agoraUid));

        FrameLayout oldOne = childView.findViewById(R.id.viewlet_remote_video_user);
        // Both CallUserDB ids are read from the frame tags; the tags are then exchanged so later
        // swaps and updates find the right frames.
        String oldCallUserDBId = oldOne.getTag().toString();
        String newCallUserDBId = videoFullScreen.getTag().toString();

        CallUserDB oldOneCallUser = CallUser.findById(getRealm(), oldCallUserDBId);
        CallUserDB newOneCallUser = CallUser.findById(getRealm(), newCallUserDBId);

        videoFullScreen.setTag(oldCallUserDBId);
        oldOne.setTag(newCallUserDBId);

        // set video
        setUserVideo(videoFullScreen, oldOneCallUser, true);
        setUserVideo(oldOne, newOneCallUser, false);

        // set audio
        setUserAudio(childView, newOneCallUser.isEnableMic());
      }
    });
  }

  /**
   * Only an active camera is toggled; a camera that is already off is left alone.
   */
  private void setCallStateOnBackgroundMode() {
    if (isEnableCamera) {
      takeActionCamera();
    }
  }

  /**
   * Whichever of the local lookup and the network fetch emits first is used, only once, and the
   * subscription ends with the activity's lifecycle.
   */
  private void setAvatarFromUserId(String userId) {
    Observable<UserDB> local = UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm());
    Observable<UserDB> network = Data.get(spiceManager, UserDB.class, userId);

    Observable.amb(local, network)
        .first()
        .compose(getProvider().bindToLifecycle())
        .subscribe(new BaseObserver<UserDB>() {
          @Override public void onNext(UserDB userDB) {
            setupAvatar(userDB);
          }
        });
  }

  /**
   * Same first-of-local-or-network lookup, here used to put the user's name in the toolbar title.
   */
  private void setCallerNameFromUserId(String userId) {
    Observable<UserDB> local = UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm());
    Observable<UserDB> network = Data.get(spiceManager, UserDB.class, userId);

    Observable.amb(local, network)
        .first()
        .compose(getProvider().bindToLifecycle())
        .subscribe(new BaseObserver<UserDB>() {
          @Override public void onNext(UserDB userDB) {
            toolbar.setTitle(userDB.getName());
          }
        });
  }

  /**
   * Called with this user's record; caching the flags here lets the toggles work before any
   * onUserChange arrives.
   */
  @Override protected void initMyAccount(CallUserDB callUserDB) {
    super.initMyAccount(callUserDB);
    Timber.d("voip subscribe onNext()");
    enableControler = true;

    isEnableCamera = callUserDB.isEnableCamera();
    isEnableMic = callUserDB.isEnableMic();
    isEnableSpeaker = callUserDB.isEnableSpeaker();
    agoraUid = callUserDB.getAgoraUid();
  }

  /**
   * Starts in voice layout; the size of the small-view area is applied only after the container is
   * laid out.
   */
  public void setupBothCall() {
    videoFullScreen.setVisibility(View.GONE);
    voiceControlContainer.setVisibility(View.VISIBLE);

    userViewContainer.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            // Removing the listener right away keeps setupView to one run, even though layout
            // passes repeat.
            userViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            userView.setupView(userViewWidth, userViewHeight, userViewContainer);
          }
        });
  }

  /**
   * The video flag is read first because showVideoView and setVideoView depend on it, and
   * setDefault then uses it to decide speaker routing.
   */
  @Override protected void onUserChange(CallUserDB callUserDB) {
    isOpenVideo = VoipCall.getVideoState(getRealm(), gid);

    showVideoView(isOpenVideo);

    setVideoView(callUserDB);

    setDefault(callUserDB);
  }

  /**
   * Shows the first joined user's name and unlocks the camera button that onCreate disabled for
   * outgoing calls.
   */
  @Override protected void onUserJoinFirstTime(CallUserDB callUserDB) {
    super.onUserJoinFirstTime(callUserDB);
    setCallerNameFromUserId(callUserDB.getUid());

    actionCamera.setEnabled(true);
    actionCamera.setColorFilter(ColorFilters.Custome(R.color.AccentColor));
    actionCamera.setImageResource(R.drawable.ic_vdo_inactive);

    // If the camera is meant to be on, the local video stream is muted and then unmuted at once,
    // which leaves it sending.
    if (isEnableCamera) {
      rtcEngine.muteLocalVideoStream(true);
      rtcEngine.muteLocalVideoStream(false);
    }
  }
}
