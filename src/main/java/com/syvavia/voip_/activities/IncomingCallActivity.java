/*
 * Shows an incoming VoIP call, rings and vibrates, and lets the user accept or reject it. onCreate
 * reads the call id from the intent and starts two watches on the stored call record. The first
 * valid record starts ringing and loads details; the second closes the screen once the call turns
 * inactive. Group and caller each come from whichever of the Realm copy or the network request
 * emits first, are zipped together, and fill the name and avatar while a loading overlay is shown.
 * The player and vibrator are shared state, stopped on accept, reject, inactive call and destroy.
 */
package com.syvavia.voip_.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.VoipCall;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.Views.EkoMixImageView;
import com.syvavia.eko.intent.OpenIncomingCallIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.syvavia.voip_.model.VoipData;
import com.syvavia.voip_.state.Call;
import com.octo.android.robospice.SpiceManager;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class IncomingCallActivity extends VoipBaseActivity {
  @Bind(R.id.toolbar)           ColoredToolbar    toolbar;
  @Bind(R.id.mix_image_view)    EkoMixImageView   imageAvatar;
  @Bind(R.id.accept_call)       ImageView         acceptCall;
  @Bind(R.id.cancel_call)       ImageView         cancelCall;
  @Bind(R.id.name)              TextView          name;
  @Bind(R.id.cancel)            ImageView         cancel;
  @Bind(R.id.loading_screen)    FrameLayout       loadingScreen;


  /**
   * Null until initSound runs and again after release; both the delayed starter and
   * stopVibrateAndSound check it.
   */
  MediaPlayer  mp;
  Vibrator     vibrator;
  String       groupId;
  String       channelId;
  boolean      isFromNotification;

  /**
   * Written only in onClickAccept.
   */
  public boolean acceptStatus;
  String         type;
  String         userId;
  String         mode;
  GroupUserCollection collection = new GroupUserCollection();

  SpiceManager spiceManager;
  /**
   * Null until setupViewFromGroup runs; setUserCall depends on it, so the group must be applied
   * before the user.
   */
  GroupType groupType;
  String groupPictureId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_incomingcall_voip);
    ButterKnife.bind(this);
    channelId = OpenIncomingCallIntent.getCallId(getIntent());
    isFromNotification = OpenIncomingCallIntent.isFromNotification(getIntent());
    // Only a notification launch moves the shared Call state to incoming for this call here.
    if (isFromNotification) {
      Call.initialize().getState().incomingCall(channelId);
    }
    spiceManager = initSpiceManager(new SpiceManager(RpcService.class));

    // first() after the validity filter means initialize runs once, so ringing and vibration start
    // once even if the record changes later.
    VoipCall.findAsyncById(getRealm(), channelId).asObservable()
        .compose(this.<VoipCallDB>getProvider().bindToLifecycle())
        .filter(RealmUtil.<VoipCallDB>filterValidRealmObject())
        .first()
        .subscribe(new BaseObserver<VoipCallDB>() {
          @Override public void onNext(VoipCallDB voipCallDB) {
            initialize(voipCallDB);
          }
        });
    // A placeholder image is shown until the group type picks a default.
    imageAvatar.setImageDefault(0);
    // This second subscription has no first(), so it keeps watching the record for the screen's
    // whole lifetime.
    subscribCall(channelId);
  }

  private void initialize(VoipCallDB voipCallDB) {
    initSound();
    initVibrator();
    type       = voipCallDB.getType();
    userId     = voipCallDB.getUid();
    groupId    = voipCallDB.getGid();
    mode       = voipCallDB.getMode();

    setupToobar();
    loadingScreen.setVisibility(View.VISIBLE);

    // zip waits for one group and one user before emitting. onCompleted hides the overlay, but
    // onError only logs, leaving the overlay and its cancel button in place.
    Observable.zip(getObservableGroup(groupId)
        , getObservableUser(userId)
        , new Func2<GroupDB, UserDB, VoipData>() {
          @Override
          public VoipData call(GroupDB group, UserDB userDB) {
            return new VoipData()
                .setGroupDB(group)
                .setUserDB(userDB);
          }
        })
        .first()
        .compose(this.<VoipData>getProvider().bindToLifecycle())
        .subscribe(new BaseObserver<VoipData>() {
      @Override public void onNext(VoipData voipData) {
        setupViewFromGroup(voipData.getGroupDB());
        setUserCall(voipData.getUserDB());
      }

      @Override public void onError(Throwable e) {
        Timber.e(e, e.getMessage());
      }

      @Override public void onCompleted() {
        loadingScreen.setVisibility(View.GONE);
        Timber.d("onCompleted");
      }

    });
  }

  private void initVibrator() {
    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    // The pattern reads as wait 1000 ms, vibrate 1000 ms, pause 1000 ms. Repeat index 0 loops it
    // until cancel, giving 1 s on and 2 s off.
    long[] pattern = {1000, 1000, 1000};
    vibrator.vibrate(pattern, 0);
  }


  private void setupToobar() {
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
  }

  private void subscribCall(String cid) {
    VoipCall.findAsyncById(getRealm(), cid).asObservable()
        .compose(this.<VoipCallDB>getProvider().bindToLifecycle())
        .filter(RealmUtil.<VoipCallDB>filterValidRealmObject())
        .subscribe(new BaseObserver<VoipCallDB>() {
          @Override public void onNext(VoipCallDB call) {
            // Any update with an inactive call stops ringing, returns the shared Call state to
            // idle and closes the screen.
            if (!call.isActive()) {
              stopVibrateAndSound();
              Call.initialize().setState(Call.getInstance().getIdleState());
              finish();
            }
          }
        });
  }

  private void setUserCall(UserDB user) {
    // Direct calls show the caller's name and avatar, keeping the default when the avatar is null
    // or empty. Workspace and group calls use the picture saved by setupViewFromGroup.
    if (GroupType.DIRECT.equals(groupType)) {
      name.setText(user.getName());
      if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
        imageAvatar.setImageAvatar(user.getAvatar());
      }
    } else if (GroupType.WORKSPACE_GROUP_TYPES.contains(groupType)) {
      imageAvatar.setImageWorkspace(groupPictureId);
    } else if(GroupType.GROUP.equals(groupType)){
      imageAvatar.setImageGroupCall(groupPictureId);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    // The home arrow goes through onBackPressed, so it also asks for confirmation.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @SuppressWarnings("unused")
  public String getGroupId() {
    return this.groupId;
  }

  @OnClick(R.id.accept_call)
  public void onClickAccept() {
    // Unlike reject, accept leaves the activity open.
    acceptStatus =true;
    VoipManager.joinGroupCall(channelId, mode);
    stopVibrateAndSound();
  }

  @OnClick(R.id.cancel_call)
  public void onClickCancel() {
    VoipManager.rejectCall(channelId);
    stopVibrateAndSound();
    finish();
  }

  @OnClick(R.id.cancel)
  public void onClickCancelLoading() {
    onClickCancel();
  }

  private void initSound() {
    AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    // Stays 0 when there is no AudioManager, which mutes the player.
    int volume = 0;
    if(mAudioManager != null){
      volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
    }
    mp = MediaPlayer.create(this, R.raw.incoming_sound);
    // Player volume is scaled from the current ring-stream level, so a silent ringer gives 0.
    mp.setVolume(volume * 2, volume * 2);
    mp.setLooping(true);

    // Ringtone starts after a short delay, unless the screen is already stopped
    toolbar.postDelayed(new Runnable() {
      @Override  public void run() {
       // If accept or reject released the player within the 3 s delay, mp is null and nothing
       // plays.
       if( IncomingCallActivity.this.mp != null){
         // A screen stopped before the delay ends releases the player instead of starting it.
         if(isStopped()){
           IncomingCallActivity.this.mp.release();
           IncomingCallActivity.this.mp = null;
         }else {
           IncomingCallActivity.this.mp.start();
         }
       }
      }
    }, 3000);
  }

  /**
   * Any other type, such as GROUP, keeps the placeholder set in onCreate.
   */
  public void setImageAvatarDefault(GroupType groupType){
    if (GroupType.DIRECT.equals(groupType)) {
      imageAvatar.setImageDefault(R.drawable.ic_default_direct_chat);
    } else if (GroupType.WORKSPACE_GROUP_TYPES.contains(groupType)){
      imageAvatar.setImageDefault(R.drawable.ic_default_workspace_chat);
    }
  }

  private void stopVibrateAndSound(){
    // The null check lets a second call, such as reject followed by onDestroy, skip the player.
    if(mp != null){
      mp.pause();
      mp.release();
      mp = null;
    }
    if(vibrator != null){
      vibrator.cancel();
    }
  }

  @Override public void onBackPressed() {
    // Confirming triggers cancelCall's bound listener, so the normal reject path runs.
    ConfirmDialogFragmentV4 diag= ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
      @Override public void run(boolean doConfirm) {
        if (doConfirm) {
         cancelCall.callOnClick();
        }
      }
    }, "", getString(R.string.voip_would_you_like_to_end_the_call));
    diag.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
  }

  private void setupViewFromGroup(GroupDB group) {
    groupPictureId = group.getPicture();
    groupType = GroupType.fromApiString(group.getType());
    setImageAvatarDefault(groupType);
    // Direct calls take their name from the user in setUserCall instead.
    if (GroupType.WORKSPACE_GROUP_TYPES.contains(groupType) || GroupType.GROUP.equals(groupType)) {
      name.setText(group.getName());
    }
    collection.setupAndLoadInitialDataForGroup(group);
  }

  private Observable<GroupDB>  getObservableGroup(final String gid){
    Observable<GroupDB>  local = GroupDBGetter.with()._idEqualTo(gid).getAsync(getRealm());

    Observable<GroupDB> network = Data.get(spiceManager, GroupDB.class, gid);


    // amb subscribes to both sources and mirrors whichever emits first. A group whose user count
    // differs from its loaded list is refetched, e.g. count 5 with 3 users loaded calls
    // getVoipUser.
    return Observable.amb(local, network)
        .flatMap(new Func1<GroupDB, Observable<GroupDB>>() {
          @Override public Observable<GroupDB> call(GroupDB groupDB) {
            int userCount = groupDB.getUserCount();
            int userListSize = groupDB.getUsers().size();
            if (userCount != userListSize) {
              return VoipManager.getVoipUser(gid);
            }
            return Observable.just(groupDB);
          }
        });
  }

  private Observable<UserDB> getObservableUser(final String userId){
    Observable<UserDB>  local = UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm());
    Observable<UserDB> network = Data.get(spiceManager, UserDB.class, userId);
    // This is the same local-or-network race as the group, without the user-count check.
    return Observable.amb(local, network);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Ringing also stops when the screen is destroyed without accept or reject.
    stopVibrateAndSound();
    // The group user collection is set up in setupViewFromGroup and released here.
    collection.cleanUp();
  }
}
