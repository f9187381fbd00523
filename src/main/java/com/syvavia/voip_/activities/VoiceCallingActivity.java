/*
 * Runs the voice-only call screen on top of CallingBaseActivity. onCreate starts the ringing sound
 * and loading indicator for outgoing calls. initialization then loads the group, sets the title
 * and toolbar, configures rtcEngine with local video muted and hides the video views.
 * initMyAccount caches this user's mic, speaker and camera flags and unlocks the buttons. Each
 * onUserChange adds or updates the participant's tile; setDefault then either applies this user's
 * stored mic and speaker state to rtcEngine or turns another user's start-time change into a join
 * or leave event. Button handlers only write toggled values through CallUser, and the cached flags
 * change only in initMyAccount and setDefault.
 */
package com.syvavia.voip_.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvavia.Models.CallUser;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.VoipCall;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.intent.OpenVoiceCallIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.state.Call;

import org.joda.time.DateTime;

import timber.log.Timber;

public class VoiceCallingActivity extends CallingBaseActivity {
    /**
     * Stays false until initMyAccount runs, so mic, speaker and hang-up taps are ignored before
     * this user's call record is known.
     */
    boolean enableControler;
    /**
     * Cached copies of this user's stored flags, refreshed by initMyAccount and setDefault; the
     * toggle handlers write their negation.
     */
    boolean isEnableMic;
    boolean isEnableSpeaker;

    boolean isEnableCamera;
    GroupDB groupDB;
    /**
     * This user's agoraUid, used with gid as the key for the speaker, mic and hang-up writes made
     * from this screen.
     */
    int agoraUid;
    boolean isDirectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Call.initialize().isOutgoingCall()) {
            aviLonding.setVisibility(View.VISIBLE);
            startSound();
        }
    }

    @Override
    protected void initialization(VoipCallDB voipCallDB) {
        super.initialization(voipCallDB);
        // groupDB is read later by setDefault and onUserJoinFirstTime, which rely on this lookup
        // having run first.
        groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
        GroupType groupType = GroupType.fromApiString(groupDB.getType());
        // Workspace groups show only the name, while others add the member count: for example, the
        // name Team with 5 users gives "Team (5)".
        String title = GroupType.WORKSPACE_GROUP_TYPES.contains(groupType) ?
                groupDB.getName() : groupDB.getName() + " (" +
                groupDB.getUserCount() + ")";
        // The callee sees an empty name here.
        name.setText(Call.initialize().isOutgoingCall() ?
                title : "");
        setupToobar();
        isDirectType = GroupType.DIRECT.equals(GroupType.fromApiString(groupDB.getType()));
        // The video module is enabled but the local video stream is muted, so no camera picture is
        // sent from this screen.
        rtcEngine.enableVideo();
        rtcEngine.muteLocalVideoStream(true);
        // Audio starts on the earpiece route; setDefault later switches to the speaker if this
        // user's stored flag says so.
        rtcEngine.setDefaultRouteToSpeakerphone(false);
        setupVoiceCall();
    }

    private void setupToobar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The toolbar is see-through over the light page, so its title and timer are dark.
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
    }

    private void setupWorkspaceAvatar(GroupDB groupDB) {
        String avatarId = "";
        // A null or empty picture leaves the id empty; the placeholder drawable is set for the
        // avatar view either way.
        if (groupDB.getPicture() != null && !groupDB.getPicture().isEmpty()) {
            avatarId = groupDB.getPicture();
        }
        GlideUtil.load(this, avatarId)
                .placeholder(getResources().getDrawable(R.drawable.ic_default_workspace_chat))
                .centerCrop()
                .into((ImageView) imageAvatar.findViewById(R.id.one_image));
    }

    private void setDefault(CallUserDB callUserDB) {
        // Records for this user drive the local buttons and rtcEngine; any other user's record
        // only updates the avatar and the join or leave events.
        boolean isMe = CallUser.isSelf(getRealm(), callUserDB.getUid());
        if (isMe) {
            isEnableCamera = callUserDB.isEnableCamera();
            isEnableMic = callUserDB.isEnableMic();
            isEnableSpeaker = callUserDB.isEnableSpeaker();
            agoraUid = callUserDB.getAgoraUid();
            actionSound2.setImageResource(callUserDB.isEnableSpeaker() ? R.drawable.ic_sound_active : R.drawable.ic_sound_inactive);
            actionMic2.setImageResource(callUserDB.isEnableMic() ? R.drawable.ic_mic_active : R.drawable.ic_mic_inactive);
            actionSound2.setBackgroundResource(R.drawable.voip_button_bg);
            actionMic2.setBackgroundResource(R.drawable.voip_button_bg);
            // Muting outgoing audio when the mic flag is off keeps the engine in step with the
            // state shown on the buttons.
            rtcEngine.muteLocalAudioStream(!isEnableMic);
            rtcEngine.setEnableSpeakerphone(isEnableSpeaker);
        } else {
            // Workspace groups get the workspace avatar and plain groups get the group-call image;
            // other types leave the avatar as it is.
            if (GroupType.WORKSPACE_GROUPS.contains(GroupType.parse(groupDB.getType()))) {
                setupWorkspaceAvatar(groupDB);
            } else if (GroupType.GROUP.equals(GroupType.fromApiString(groupDB.getType()))) {

                imageAvatar.setImageGroupCall(groupDB.getPicture());
            }

            // A start time of 0 marks a participant not yet seen as joined. An active user with
            // start time 0 is stamped with the current time and announced as joined, so one join
            // event is posted.
            if (callUserDB.isActive() && callUserDB.getStartTime() == 0) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), new DateTime().getMillis());
                addEvent(callUserDB.getUid(), R.string.voip_join_event);
            }

            // In the reverse case, an inactive user with a start time is reset to 0 and gets a
            // left event. Once the store holds the new start time, a repeated change in the same
            // state adds no second event.
            if (callUserDB.getStartTime() != 0 && !callUserDB.isActive()) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), 0L);
                addEvent(callUserDB.getUid(), R.string.voip_left_event);
            }
        }
    }

    private void setUserAudio(View remoteView, boolean state) {
        // The remote mute icon is shown only while that user's mic is off.
        remoteView.findViewById(R.id.remote_user_voice_icon).setVisibility(state ? View.GONE : View.VISIBLE);
        remoteView.invalidate();
    }

    private View setRemoteGroupView(CallUserDB callUserDB) {
        View remoteUserView;
        // no new user views are added once 100 are shown
        final int uid = callUserDB.getAgoraUid();
        // Tiles use the absolute agoraUid as their view id, so uid -42 and uid 42 both find the
        // tile with id 42. An existing tile is updated in place instead of being added again.
        View oldView = userViewGroup.findViewById(Math.abs(uid));
        if (oldView != null) {
            setUserAudio(oldView, callUserDB.isEnableMic());
            setUserActive(oldView, callUserDB.isActive());
            remoteUserView = oldView;
        } else if (userViewGroup.getChildCount() >= userViewLimit) {
            remoteUserView = null;
        } else {
            remoteUserView = getUserView(callUserDB);
            userViewGroup.addView(remoteUserView, new LinearLayout.LayoutParams(userViewWidth, userViewHeight));
            userViewGroup.invalidate();
        }
        return remoteUserView;
    }

    public void takeActionSound() {
        if (enableControler) {
            Timber.d("isEnableSpeaker takeActionSound %s", isEnableSpeaker);
            // Only the store is written here; isEnableSpeaker keeps its old value until this
            // user's record returns through setDefault.
            CallUser.setEnableSpeaker(agoraUid, gid, !isEnableSpeaker);
        }
    }

    public void takeActionMic() {
        if (enableControler) {
            CallUser.setEnableMic(agoraUid, gid, !isEnableMic);
        }
    }

    @Override
    protected void onActionMic2() {
        if (enableControler) {
            // The icon flips right away from the cached value, before the store write is made.
            actionMic2.setImageResource(isEnableMic ? R.drawable.ic_mic_inactive : R.drawable.ic_mic_active);
            takeActionMic();
        }
    }

    @Override
    protected void onActionSound2() {
        if (enableControler) {
            actionSound2.setImageResource(isEnableSpeaker ? R.drawable.ic_sound_inactive : R.drawable.ic_sound_active);
            takeActionSound();
        }
    }

    @Override
    protected void onActionHungUp() {
        if (enableControler) {
            Timber.d("voip call user <=2 : %s", CallUser.getNumberUserActive(getRealm(), gid) <= 2);
            // With 2 or fewer active users the whole call is marked inactive, so with 2 active
            // users the call ends when one hangs up; with 3, only this user is set inactive.
            if (CallUser.getNumberUserActive(getRealm(), gid) <= 2)
                VoipCall.setActiveCall(cid, false);
            CallUser.setActive(agoraUid, gid, false);
        }
    }

    @Override
    protected boolean isFromNotification() {
        return OpenVoiceCallIntent.getNotification(getIntent());
    }

    @Override
    protected String getChannelId() {
        return OpenVoiceCallIntent.getCid(getIntent());
    }

    @Override
    protected void initMyAccount(CallUserDB callUserDB) {
        super.initMyAccount(callUserDB);
        Timber.d("voip subscribe onNext()");
        enableControler = true;
        isEnableCamera = callUserDB.isEnableCamera();
        isEnableMic = callUserDB.isEnableMic();
        isEnableSpeaker = callUserDB.isEnableSpeaker();
        agoraUid = callUserDB.getAgoraUid();
    }

    public void setupVoiceCall() {
        // Hides the video-only views and shows the speaker and mic buttons with their labels.
        userView.setVisibility(View.GONE);
        videoFullScreen.setVisibility(View.GONE);
        voiceControlContainer.setVisibility(View.GONE);
        actionSound2.setVisibility(View.VISIBLE);
        actionMic2.setVisibility(View.VISIBLE);
        findViewById(R.id.action_sound_word).setVisibility(View.VISIBLE);
        findViewById(R.id.action_mic_word).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUserChange(CallUserDB callUserDB) {
        // The tile is created or updated before setDefault and handleUserView run for the same
        // record.
        setRemoteGroupView(callUserDB);
        setDefault(callUserDB);
        handleUserView(callUserDB);
    }

    @Override
    protected void onUserJoinFirstTime(CallUserDB callUserDB) {
        super.onUserJoinFirstTime(callUserDB);
        // Replaces the toolbar title with the bare group name, without the member count.
        toolbar.setTitle(groupDB.getName());
    }


}
