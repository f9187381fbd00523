/*
 * Runs the video screen of a group VoIP call on top of CallingBaseActivity, using an Agora
 * RtcEngine to capture and draw video. After the base setup it turns video on, lays out the
 * screen, and shows the local preview full screen once initMyAccount delivers the own record. Each
 * participant update passes through manageVideoView, setRemoteGroupView, setDefault and
 * handleUserView in that order. One user fills videoFullScreen, whose tag holds that user's
 * CallUserDB id, and the rest go into thumbnail tiles in userViewGroup, whose view id is the
 * absolute Agora uid. Button handlers toggle the own camera and mic through rtcEngine and the
 * CallUser store, and only act after initMyAccount has set enableControler.
 */
package com.syvavia.voip_.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Models.CallUser;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.VoipCall;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.intent.OpenVideoCallIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.syvavia.voip_.state.Call;
import com.google.common.base.Objects;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import org.joda.time.DateTime;

import timber.log.Timber;

public class VideoCallingActivity extends CallingBaseActivity {

    GroupDB groupDB;
    GroupUserCollection collection;
    /**
     * Own camera, mic and speaker state, copied from the self record in initMyAccount and
     * setDefault; the toggle methods read these as the state before a tap.
     */
    boolean isEnableCamera;
    boolean isEnableMic;
    boolean isEnableSpeaker;
    /**
     * Becomes true only in initMyAccount; until then the mic, camera and hang-up handlers do
     * nothing.
     */
    boolean enableControler;
    /**
     * Own Agora uid, used as the key for every CallUser update this screen makes about its own
     * device.
     */
    int agoraUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an outgoing call the camera button stays greyed and disabled, with a wait message and
        // sound, until onUserJoinFirstTime enables it.
        if (Call.initialize().isOutgoingCall()) {
            actionCamera2.setColorFilter(ColorFilters.Custome(R.color.disable_color));
            actionCamera2.setEnabled(false);
            actionCamera2.setImageResource(R.drawable.ic_vdo_disable);
            waitMessage.setVisibility(View.VISIBLE);
            startSound();
        }
    }


    @Override
    protected void initialization(VoipCallDB voipCallDB) {
        super.initialization(voipCallDB);
        groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
        collection = new GroupUserCollection();
        collection.setupAndLoadInitialDataForGroup(groupDB);
        // Incoming calls leave the name blank; the toolbar title still shows the group name.
        name.setText(Call.initialize().isOutgoingCall() ? groupDB.getName() : "");
        setupToobar(groupDB.getName());

        // Video is enabled and the local stream unmuted before the layout is set up; the local
        // renderer itself is attached later in showMyVideo.
        rtcEngine.enableVideo();
        rtcEngine.muteLocalVideoStream(false);
        setupVideoCall();
    }

    private void setupToobar(String name) {
        toolbar.setTitle(name);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);
    }

    /**
     * For the own record, copies the stored toggles into the fields, syncs the button icons,
     * applies mic mute and speaker to the engine, and shows the flip-camera menu only while the
     * camera is on. For another user, startTime marks presence: first seen active with startTime 0
     * stamps the current time and posts a join event, and later inactive with a nonzero startTime
     * resets it to 0 and posts a left event, so each transition is logged once.
     */
    private void setDefault(CallUserDB callUserDB) {
        final int activeCameraIcon = R.drawable.ic_vdo_active;
        boolean isSelf = CallUser.isSelf(getRealm(), callUserDB.getUid());
        if (isSelf) {
            isEnableCamera = callUserDB.isEnableCamera();
            isEnableMic = callUserDB.isEnableMic();
            isEnableSpeaker = callUserDB.isEnableSpeaker();
            agoraUid = callUserDB.getAgoraUid();
            if (Call.initialize().isConnectedCall()) {
                actionCamera2.setImageResource(isEnableCamera ? R.drawable.ic_vdo_active : R.drawable.ic_vdo_inactive);
            }
            actionCamera2.setImageResource(!callUserDB.isEnableCamera() ? R.drawable.ic_vdo_inactive : activeCameraIcon);
            actionMic2.setImageResource(callUserDB.isEnableMic() ? R.drawable.ic_mic_active : R.drawable.ic_mic_inactive);

            actionCamera2.setBackgroundResource(R.drawable.voip_button_bg);
            actionMic2.setBackgroundResource(R.drawable.voip_button_bg);

            rtcEngine.muteLocalAudioStream(!isEnableMic);
            rtcEngine.setEnableSpeakerphone(isEnableSpeaker);
            if (!isEnableCamera) {
                toolbar.getMenu().clear();
            } else {
                // The menu is inflated only when flip_camera is absent, so repeated updates with
                // the camera on don't add duplicate items.
                MenuItem item = toolbar.getMenu().findItem(R.id.flip_camera);
                if (item == null) {
                    getMenuInflater().inflate(R.menu.menu_voip_call, toolbar.getMenu());
                }

            }
        } else {
            // Example: a user record arrives active with startTime 0, is stamped with the current
            // time, and a join event is posted; a later update that is still active skips this,
            // because startTime is no longer 0.
            if (callUserDB.isActive() && callUserDB.getStartTime() == 0) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), new DateTime().getMillis());
                addEvent(callUserDB.getUid(), R.string.voip_join_event);
            }
            if (callUserDB.getStartTime() != 0 && !callUserDB.isActive()) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), 0L);
                addEvent(callUserDB.getUid(), R.string.voip_left_event);
            }
        }
    }

    private void setUserAudio(View view, boolean isEnable) {
        // The muted-voice icon is shown only while that user's mic is off.
        view.findViewById(R.id.remote_user_voice_icon).setVisibility(isEnable ? View.GONE : View.VISIBLE);
        view.invalidate();
    }

    /**
     * Looks up the tile whose view id is the absolute Agora uid, so uid -42 maps to id 42. An
     * existing tile gets its mic and active state refreshed. A missing one is built by getUserView
     * and appended, unless userViewLimit tiles already exist, in which case null is returned.
     */
    private View setRemoteGroupView(CallUserDB callUserDB) {
        final int uid = callUserDB.getAgoraUid();
        View itemViewVideo = userViewGroup.findViewById(Math.abs(uid));

        if (itemViewVideo != null) {
            setUserAudio(itemViewVideo, callUserDB.isEnableMic());
            setUserActive(itemViewVideo, callUserDB.isActive());
        } else {
            if (userViewGroup.getChildCount() >= userViewLimit)
                itemViewVideo = null;
            else {
                itemViewVideo = getUserView(callUserDB);
                userViewGroup.addView(itemViewVideo, new LinearLayout.LayoutParams(userViewWidth, userViewHeight));
                userViewGroup.invalidate();
            }
        }
        return itemViewVideo;
    }


    /**
     * Chooses where this user's video goes. It goes full screen when videoFullScreen has no tag
     * yet and the record is the own one, or when the tag already equals this user's id; the tag
     * then records the id. The full-screen user's own thumbnail frame is hidden so it isn't drawn
     * twice, and everyone else renders into their tile's viewlet_remote_video_user frame.
     */
    private void manageVideoView(CallUserDB callUserDB) {

       FrameLayout videoView;
        Object videoFullScreenTag = videoFullScreen.getTag();
        boolean fullScreen;
        if ((videoFullScreenTag == null && CallUser.isSelf(getRealm(), callUserDB.getUid()))
                || callUserDB.getId().equals(videoFullScreenTag)) {
            videoFullScreen.setTag(callUserDB.getId());
            videoView = videoFullScreen;
            turnOffVideoView(callUserDB);
            fullScreen = true;
        } else {
            fullScreen = false;
            View itemViewVideo = setRemoteGroupView(callUserDB);
            videoView = itemViewVideo.findViewById(R.id.viewlet_remote_video_user);
            setUserAudio(itemViewVideo, callUserDB.isEnableMic());
        }
        changeFocusView(callUserDB);
        setUserVideo(videoView, callUserDB, fullScreen);
    }

    /**
     * Renders one user into a container. With the camera on, it hides any camera_off icon, reuses
     * a SurfaceView tagged with the uid or creates one, and binds it as the local or remote
     * canvas. With the camera off, the full-screen container gets a camera-off card tagged with
     * the uid, and a thumbnail container is hidden.
     */
    private void setUserVideo(FrameLayout userViewContainer, CallUserDB callUserDB, boolean isFullScreen) {
        final int uid = callUserDB.getAgoraUid();
        SurfaceView mRemoteView;
        final LayoutInflater inflater = getLayoutInflater();

        Timber.d("setUserVideo tag : %s == %s = %s", userViewContainer.getTag(), uid, Objects.equal(userViewContainer.getTag(), uid));

        if (callUserDB.isEnableCamera()) {
            View iconCameraOff = userViewContainer.findViewById(R.id.camera_off);
            if (iconCameraOff != null)
                iconCameraOff.setVisibility(View.GONE);

            // The "camera is off" card carries the same tag, so only a renderer is reused.
            if (userViewContainer.findViewWithTag(uid) instanceof SurfaceView) {
                mRemoteView = userViewContainer.findViewWithTag(uid);
            } else {
                mRemoteView = RtcEngine.CreateRendererView(this);

                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                userViewContainer.addView(mRemoteView, lp);
            }
            // Thumbnail surfaces are placed on top and as media overlay so they draw above the
            // full-screen surface; the full-screen one stays underneath.
            mRemoteView.setZOrderOnTop(!isFullScreen);
            mRemoteView.setZOrderMediaOverlay(!isFullScreen);
            if (CallUser.isSelf(getRealm(), callUserDB.getUid())) {
                rtcEngine.setupLocalVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            } else {
                rtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
            mRemoteView.invalidate();
            userViewContainer.setVisibility(View.VISIBLE);
        } else {
            if (isFullScreen) {
                View itemViewCameraOff = inflater.inflate(R.layout.view_voip_camera_off, null);
                ImageView ivAvatar = itemViewCameraOff.findViewById(R.id.avatar);
                TextView tvName = itemViewCameraOff.findViewById(R.id.name);
                UserDB userDB = UserDBGetter.with()._idEqualTo(callUserDB.getUid()).get();

                itemViewCameraOff.setTag(uid);
                final User user = new User(getRealm(), userDB);

                // The own record gets the own camera-off wording; other users are named by their
                // shortName.
                tvName.setText(user.isSelf() ? getString(R.string.voip_your_camera_is_off)
                        : getString(R.string.voip_s_camera_is_off, user.shortName()));
                ivAvatar.setVisibility(View.GONE);
                userViewContainer.removeAllViews();
                userViewContainer.addView(itemViewCameraOff, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                userViewContainer.setVisibility(View.GONE);
            }
        }
        // Rebuild the container unless its top view already belongs to this user
        if (userViewContainer.getChildAt(userViewContainer.getChildCount() - 1) == null ||
                userViewContainer.getChildAt(userViewContainer.getChildCount() - 1).getTag() == null ||
                !userViewContainer.getChildAt(userViewContainer.getChildCount() - 1).getTag().equals(uid)) {
            // A renderer created above has no tag, so it fails the check and is replaced here by a
            // tagged one that the next call will find and reuse. A full-screen camera-off card
            // tagged with the uid passes and is kept, while a camera-off thumbnail is just
            // emptied.
            userViewContainer.removeAllViews();
            if (callUserDB.isEnableCamera()) {
                mRemoteView = RtcEngine.CreateRendererView(this);
                mRemoteView.setZOrderOnTop(!isFullScreen);
                mRemoteView.setZOrderMediaOverlay(!isFullScreen);
                mRemoteView.setTag(uid);
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                userViewContainer.addView(mRemoteView, lp);

                if (CallUser.isSelf(getRealm(), callUserDB.getUid())) {
                    rtcEngine.setupLocalVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                } else {
                    rtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
                mRemoteView.invalidate();
                userViewContainer.setVisibility(View.VISIBLE);
            }
        }
        userViewContainer.invalidate();
    }


    /**
     * Forces speakerphone on and stores that in the own record; it runs when the first other user
     * joins.
     */
    public void takeActionSound() {

        rtcEngine.setEnableSpeakerphone(true);
        CallUser.setEnableSpeaker(agoraUid, gid, true);
    }

    /**
     * Mutes if the camera is currently on and stores the inverse. isEnableCamera is not flipped
     * here; it changes only when setDefault or initMyAccount copies it from the stored record.
     */
    public void takeActionCamera() {
        if (enableControler) {
            Timber.d("voip vdo 1 agoraUid %s, isEnableCamera : %s", agoraUid, !isEnableCamera);
            rtcEngine.muteLocalVideoStream(isEnableCamera);
            CallUser.setEnableVideo(agoraUid, gid, !isEnableCamera);
        }
    }

    /**
     * Same pattern as the camera: the engine mute follows the current value and the store receives
     * its inverse.
     */
    public void takeActionMic() {
        if (enableControler) {
            rtcEngine.muteLocalAudioStream(isEnableMic);
            CallUser.setEnableMic(agoraUid, gid, !isEnableMic);
        }
    }


    public void takeActionFlipCamera() {
        rtcEngine.switchCamera();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
     * Switches the chrome to video mode: it rebuilds the flip-camera menu, sets the gradient
     * backgrounds and white toolbar text, and shows the controls, the user view and the
     * full-screen container.
     */
    private void showVideoView() {
        toolbar.getMenu().clear();
        getMenuInflater().inflate(R.menu.menu_voip_call, toolbar.getMenu());
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_voip_top));
        videoControlContainer.setBackground(getResources().getDrawable(R.drawable.gradient_voip_bottom));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));
        actionMic2.setVisibility(View.VISIBLE);
        actionCamera2.setVisibility(View.VISIBLE);
        findViewById(R.id.action_mic_word).setVisibility(View.VISIBLE);
        findViewById(R.id.action_camera_word).setVisibility(View.VISIBLE);
        // Light words on the dark bottom bar of video mode.
        ((TextView) findViewById(R.id.action_mic_word)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.action_camera_word)).setTextColor(getResources().getColor(R.color.white));
        userView.setVisibility(View.VISIBLE);
        videoFullScreen.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground turns the own camera off if it is on, using the same toggle as
        // the camera button.
        setCallStateOnBackgroundMode();
    }

    @Override
    protected void onActionMic2() {
        if (enableControler) {
            // The icon is picked from the value before the toggle, which is why it runs before
            // takeActionMic stores the change.
            actionMic2.setImageResource(isEnableMic ? R.drawable.ic_mic_inactive : R.drawable.ic_mic_active);
            takeActionMic();
        }
    }

    @Override
    protected void onActionCamera2() {
        if (enableControler) {
            actionCamera2.setImageResource(isEnableCamera ? R.drawable.ic_vdo_inactive : R.drawable.ic_vdo_active);
            // Sent before the toggle: the stored change can refresh isEnableCamera at once, so
            // this negates the value from before the toggle.
            VoipManager.setUserVideoMode(getChannelId(), !isEnableCamera);
            takeActionCamera();
        }
    }

    @Override
    protected void onClickFullScreen() {
        // A tap on the full-screen area flips the call controls and the toolbar between shown and
        // hidden.
        callControler.setVisibility(callControler.isShown() ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(!toolbar.isShown() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActionHungUp() {
        if (enableControler) {
            // The count decides whether leaving ends the call for everyone. With 2 active users
            // the VoipCall is marked inactive; with 3, only the own record goes inactive and the
            // other two stay connected.
            if (CallUser.getNumberUserActive(getRealm(), gid) <= 2) {
                VoipCall.setActiveCall(cid, false);
            }
            CallUser.setActive(agoraUid, gid, false);
        }
    }

    @Override
    protected boolean isFromNotification() {
        return OpenVideoCallIntent.getNotification(getIntent());
    }

    @Override
    protected String getChannelId() {
        return OpenVideoCallIntent.getCid(getIntent());
    }

    /**
     * Makes the user's tile clickable, so a tap moves that user into the full-screen container.
     */
    private void changeFocusView(CallUserDB callUserDB) {
        View itemViewVideo = userViewGroup.findViewById(Math.abs(callUserDB.getAgoraUid()));

        if (itemViewVideo != null) {
            itemViewVideo.setEnabled(true);
            itemViewVideo.setFocusable(true);
            // Tapping a thumbnail swaps it with the user shown full screen
            itemViewVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout userViewContainer1 = v.findViewById(R.id.viewlet_remote_video_user);
                    v.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                    // The tile frame's tag is read as a CallUserDB id for findById, the same kind
                    // of value videoFullScreen's tag holds.
                    final String tag2 = userViewContainer1.getTag().toString();
                    if (videoFullScreen.getTag() == null) {
                        CallUserDB user = CallUser.findById(getRealm(), tag2);
                        videoFullScreen.setTag(tag2);
                        setUserVideo(videoFullScreen, user, true);
                    } else {
                        final String tag1 = videoFullScreen.getTag().toString();
                        // Tapping the user who is already full screen only logs and changes
                        // nothing.
                        if (tag2.equals(tag1)) {
                            Timber.d("voip video tag1.equals(tag2): %s", tag2.equals(tag1));
                        } else {
                            CallUserDB user = CallUser.findById(getRealm(), tag2);
                            videoFullScreen.setTag(tag2);
                            setUserVideo(videoFullScreen, user, true);

                            // The user who was full screen is drawn back into their own tile, with
                            // mic state restored and the focus indicator hidden.
                            CallUserDB preUser = CallUser.findById(getRealm(), tag1);

                            View itemViewVideo = userViewGroup.findViewById(Math.abs(preUser.getAgoraUid()));
                            FrameLayout userViewContainer2 = itemViewVideo.findViewById(R.id.viewlet_remote_video_user);
                            setUserVideo(userViewContainer2, preUser, false);
                            setUserAudio(itemViewVideo, preUser.isEnableMic());
                            itemViewVideo.findViewById(R.id.indicator).setVisibility(View.GONE);

                            // The tapped tile's frame is hidden while that user's camera is on,
                            // since their video now fills the screen.
                            if (user.isEnableCamera()) {
                                userViewContainer1.setVisibility(View.GONE);
                                userViewContainer1.invalidate();
                                itemViewVideo.invalidate();
                                userViewGroup.invalidate();
                            }
                        }
                    }
                }
            });
        }
    }

    private void setCallStateOnBackgroundMode() {
        // Only the camera is affected; mic and speaker keep their state in the background.
        if (isEnableCamera) {
            takeActionCamera();
        }
    }

    @Override
    protected void initMyAccount(CallUserDB callUserDB) {
        super.initMyAccount(callUserDB);
        Timber.d("voip subscribe onNext()");
        // The own record arriving is what unlocks the controls; the fields are seeded from it
        // before the preview starts.
        enableControler = true;
        isEnableCamera = callUserDB.isEnableCamera();
        isEnableMic = callUserDB.isEnableMic();
        isEnableSpeaker = callUserDB.isEnableSpeaker();
        agoraUid = callUserDB.getAgoraUid();
        showMyVideo(agoraUid);
    }


    public void setupVideoCall() {
        userView.setVisibility(View.GONE);
        voiceControlContainer.setVisibility(View.GONE);
        actionCamera2.setVisibility(View.VISIBLE);
        actionMic2.setVisibility(View.VISIBLE);
        showVideoView();

    }

    /**
     * Builds the local preview in the full-screen container. It is tagged with the own uid so
     * setUserVideo's tag check can reuse it, kept below any overlay, and the camera-on state is
     * written to the store.
     */
    private void showMyVideo(int agoraUid) {
        SurfaceView renderView = RtcEngine.CreateRendererView(this);
        renderView.setZOrderOnTop(false);
        renderView.setZOrderMediaOverlay(false);
        renderView.setTag(agoraUid);
        videoFullScreen.addView(renderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rtcEngine.setupLocalVideo(new VideoCanvas(renderView, VideoCanvas.RENDER_MODE_HIDDEN, agoraUid));
        rtcEngine.startPreview();
        renderView.invalidate();
        CallUser.setEnableVideo(agoraUid, gid, true);
    }


    private void turnOffVideoView(CallUserDB callUserDB) {
        // Goes through setRemoteGroupView, so the user's tile is created first if it doesn't exist
        // yet and only its video frame is hidden.
        final FrameLayout videoContainer = setRemoteGroupView(callUserDB).findViewById(R.id.viewlet_remote_video_user);
        videoContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The group user collection set up in initialization is released after the base teardown.
        collection.cleanUp();
    }

    @Override
    protected void onUserChange(CallUserDB callUserDB) {
        // Video placement runs first, then the tile refresh, then setDefault's state and join or
        // leave events, and finally the base handleUserView.
        manageVideoView(callUserDB);
        setRemoteGroupView(callUserDB);
        setDefault(callUserDB);
        handleUserView(callUserDB);
    }

    @Override
    protected void onUserJoinFirstTime(CallUserDB callUserDB) {
        super.onUserJoinFirstTime(callUserDB);
        // The first joiner ends the waiting state: the message is hidden and the camera button is
        // enabled with the accent colour.
        waitMessage.setVisibility(View.GONE);
        actionCamera2.setEnabled(true);
        actionCamera2.setColorFilter(ColorFilters.Custome(R.color.AccentColor));
        actionCamera2.setImageResource(isEnableCamera ? R.drawable.ic_vdo_active : R.drawable.ic_vdo_inactive);
        if (isEnableCamera) {
            // With the camera on, the local video stream is muted and then unmuted, so the final
            // state is unmuted.
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.muteLocalVideoStream(false);
        }
        takeActionSound();
    }
}
