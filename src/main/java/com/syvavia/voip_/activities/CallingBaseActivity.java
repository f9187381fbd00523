/*
 * Base screen for a voice or video call: it binds the call layout, watches the call record and
 * closes itself once that call is no longer active or has been rejected. On creation it finds the
 * call by channel id, runs initialization and then loads the group from the local database or the
 * network, whichever answers first. It also loads the user's own call-member record and subscribes
 * to every member's record. Each member update goes to onUserChange and, for the first other
 * member who becomes active, to onUserJoinFirstTime, which stops the ring tone and starts the
 * once-per-second duration shown in the toolbar. While the screen is visible, a proximity reading
 * turns the display off. Short event messages appear in a list that loses its oldest entry every
 * four seconds. Subclasses supply the channel id, the notification flag and the button actions.
 */
package com.syvavia.voip_.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.CallUser;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.VoipCall;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Views.CallEventViewRecyclerView;
import com.syvavia.eko.Views.EkoMixImageView;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip.request.LoopVoipCallRequest;
import com.syvavia.voip.service.VoipManager;
import com.syvavia.voip_.adapter.TextEventAdapter;
import com.syvavia.voip_.state.Call;
import com.syvavia.voip_.view.DraggableView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.SpiceManager;

import io.agora.rtc.RtcEngine;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class CallingBaseActivity extends VoipBaseActivity implements SensorEventListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.video_fullscreen)
    FrameLayout videoFullScreen;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.mix_image_view)
    EkoMixImageView imageAvatar;

    /**
     * Holds one subscription per group member from subscribeMembersAction; onDestroy clears them
     * so no update reaches a finished screen.
     */
    public CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Bind(R.id.voice_control)
    LinearLayout voiceControlContainer;
    @Bind(R.id.action_mic)
    ImageView actionMic;
    @Bind(R.id.action_camera)
    ImageView actionCamera;
    @Bind(R.id.action_mic_)
    ImageView actionMic2;
    @Bind(R.id.action_camera_)
    ImageView actionCamera2;
    @Bind(R.id.action_sound_)
    ImageView actionSound2;
    @Bind(R.id.action_sound)
    ImageView actionSound;
    @Bind(R.id.action_hung_up)
    ImageView actionHungUp;
    @Bind(R.id.video_control)
    LinearLayout videoControlContainer;
    @Bind(R.id.group_view)
    FrameLayout userViewContainer;

    @Bind(R.id.user_views_group)
    LinearLayout userViewGroup;
    @Bind(R.id.user_views)
    DraggableView userView;
    @Bind(R.id.call_controler)
    LinearLayout callControler;

    @Bind(R.id.avi)
    View aviLonding;
    @Bind(R.id.wait_msg)
    TextView waitMessage;


    @Bind(R.id.disable_screen)
    ImageView disableScreen;

    /**
     * Filled in onCreate from getChannelId, which returns "" here, so a subclass must override it
     * to watch a real call.
     */
    public String cid;
    /**
     * Set from isFromNotification; initialization uses it to choose between accepting a call that
     * is already connected and starting the call request loop.
     */
    public boolean fromNotification;
    String callMode;
    String gid;
    RtcEngine rtcEngine;

    /**
     * Read once when the activity is built and passed to RtcEngine.create in initialization.
     */
    final String vendorKey = com.syvavia.voip_.manager.VoipManager.getVendorKey();

    TextEventAdapter textEventAdapter;
    final int userViewLimit = 100;
    Handler handlerListEvent;

    @Bind(R.id.recycler_event_view)
    CallEventViewRecyclerView recyclerViewEvent;

    /**
     * Pixel sizes of a member tile, converted in initialization from 80 by 100 dp; at a density of
     * 2.0 that gives 160 by 200 pixels.
     */
    int userViewWidth;
    int userViewHeight;

    public VoipManager voipManager = new VoipManager();
    SpiceManager spiceManager;

    /**
     * A proximity screen-off lock turns the display off only while it is held; setScreenOn
     * acquires and releases it.
     */
    PowerManager.WakeLock proximityScreenWakeLock;

    SensorManager sensorManager;
    Sensor sensor;

    /**
     * Start of the call from the call record; 0 makes onUserJoinFirstTime count from the current
     * time instead.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_voip);
        // Binding must come before anything below that uses recyclerViewEvent or other bound
        // fields.
        ButterKnife.bind(this);

        PowerManager pm = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        proximityScreenWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "");

        // cid has to be known before subscribeCall and the call lookup below, which both key on
        // it.
        cid = getChannelId();
        fromNotification = isFromNotification();

        // spiceManager is the network source that addEvent and loadGroupData race against the
        // local database.
        spiceManager = initSpiceManager(new SpiceManager(RpcService.class));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEvent.setLayoutManager(linearLayoutManager);

        textEventAdapter = new TextEventAdapter();
        recyclerViewEvent.setAdapter(textEventAdapter);

        // The handler is created on the main thread, so checkEvent runs there and can change the
        // list's views.
        handlerListEvent = new Handler();

        Timber.d("subscribeCall check cid %s", cid);

        subscribeCall(cid);

        // The call is set up once, from the first valid call record (later commits would set it
        // up again while the group loads); the last first() ends this chain after the first valid
        // CallUserDB, so initMyAccount runs at most once per activity instance.
        VoipCall.findAsyncById(getRealm(), cid)
                .asObservable()
                .filter(RealmUtil.filterValidRealmObject())
                .first()
                .flatMap(new Func1<VoipCallDB, Observable<GroupDB>>() {
                    @Override
                    public Observable<GroupDB> call(VoipCallDB voipCallDB) {
                        initialization(voipCallDB);
                        return loadGroupData(voipCallDB.getGid());
                    }
                })
                .flatMap(new Func1<GroupDB, Observable<CallUserDB>>() {
                    @Override
                    public Observable<CallUserDB> call(GroupDB groupDB) {
                        return CallUser.getMyAccount(getRealm(), groupDB.get_id())
                                .asObservable()
                                .filter(RealmUtil.filterValidRealmObject());
                    }
                })
                .compose(getProvider().bindToLifecycle())
                .first()
                .subscribe(new BaseObserver<CallUserDB>() {
                    @Override
                    public void onNext(CallUserDB callUserDB) {
                        initMyAccount(callUserDB);
                    }
                });

    }

    /**
     * Marks the call as not rejected on an io thread, then watches the stored call record on the
     * main thread through the activity's Realm. Only records that are inactive or rejected pass
     * the last filter. For example, active with no rejection is dropped, while inactive finishes
     * the screen. The binding to the lifecycle ends the watch when the screen goes away.
     */
    private void subscribeCall(final String cid){
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return cid;
            }
        })
        .subscribeOn(Schedulers.io())
        .flatMap(new Func1<String, Observable<VoipCallDB>>() {
            @Override
            public Observable<VoipCallDB> call(String callId) {
                return VoipCall.setNotRejectCall(cid);
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Func1<VoipCallDB, Observable<VoipCallDB>>() {
            @Override
            public Observable<VoipCallDB> call(VoipCallDB callDB) {
                return VoipCall.findAsyncById(getRealm(), callDB.get_id())
                            .asObservable();
            }
        })
        .compose(getProvider().bindToLifecycle())
        .filter(RealmUtil.filterNotNullRealmObject())
        .filter(RealmUtil.filterValidRealmObject())
        .filter(new Func1<VoipCallDB, Boolean>() {
            @Override
            public Boolean call(VoipCallDB callDB) {
                Timber.d("subscribeCall filter %s",!callDB.isActive() || callDB.isRejectCall());
                return !callDB.isActive() || callDB.isRejectCall();
            }
        })
        .subscribe(new BaseObserver<VoipCallDB>() {
            @Override
            public void onNext(VoipCallDB voipCallDB) {
                Timber.d("subscribeCall onNext");
                stopSound();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("subscribeCall onError %s",e.getMessage());
            }

            @Override
            public void onCompleted() {
                Timber.d("subscribeCall onCompleted");
            }
        });
    }

    public MediaPlayer mp;

    /**
     * Creates the outgoing tone once and reuses it on later calls. Playback begins three seconds
     * later on the UI thread. If the screen is stopped by then, the player is released; if
     * stopSound already cleared mp, nothing happens.
     */
    public void startSound() {
        if (mp == null) {
            mp = MediaPlayer.create(this, R.raw.outgoing_sound);
            Timber.d("voip startSound %s ",mp);
        }

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager != null) {
            int volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Both channels are set to half volume whatever the stream's maximum is.
            mp.setVolume(0.5f, 0.5f);
        }

        mp.setLooping(true);
        aviLonding.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    if (isStopped()) {
                        mp.release();
                        mp = null;
                    } else {
                        mp.start();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Pausing, releasing and nulling mp makes a pending delayed start in startSound do nothing and
     * lets a later startSound build a new player.
     */
    public void stopSound() {
        if (mp != null) {
            mp.pause();
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // voipManager is handed to initSpiceManager on every start, since it carries the call
        // request loop launched in initialization.
        initSpiceManager(voipManager);
        // Restarts the removal loop that onStop dropped, once, for events still listed.
        handlerListEvent.removeCallbacks(checkEvent);
        if (textEventAdapter.getItemCount() > 0) {
            handlerListEvent.postDelayed(checkEvent, 4000);
        }
    }

    /**
     * Releases the tone, drops the member subscriptions and cancels the duration timer, whose
     * thread would otherwise keep posting subtitle updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopSound();
        compositeSubscription.clear();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Back does not close the screen; it asks for confirmation and, when the dialog callback's
     * doConfirm is set, takes the same path as the hang-up button.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialogFragmentV4 diag = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override public void run() {
                if (doConfirm) {
                    onActionHungUp();
                }
            }
        }, "", getString(R.string.voip_would_you_like_to_end_the_call));
        diag.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * The active-state overlay is hidden for an active member and shown for an inactive one; a
     * tile without that child is left unchanged.
     */
    public void setUserActive(View remoteView, boolean state) {
        View view = remoteView.findViewById(R.id.active_state_view);
        if ( view != null) {
            remoteView.findViewById(R.id.active_state_view).setVisibility(state
                    ? View.GONE
                    : View.VISIBLE);
            remoteView.invalidate();
        }
    }

    /**
     * These click hooks are empty here and are called by the binder's listeners; subclasses
     * override them to act on the buttons.
     */
    @OnClick(R.id.action_hung_up)
    protected void onActionHungUp(){

    }

    @OnClick(R.id.action_mic_)
    protected void onActionMic2(){

    }

    @OnClick(R.id.action_camera_)
    protected void onActionCamera2(){

    }

    @OnClick(R.id.action_mic)
    protected void onActionMic(){

    }

    @OnClick(R.id.action_camera)
    protected void onActionCamera(){

    }

    @OnClick(R.id.action_sound)
    protected void onActionSound() {

    }

    @OnClick(R.id.action_sound_)
    protected void onActionSound2() {

    }

    @OnClick(R.id.video_fullscreen)
    protected void onClickFullScreen(){

    }

    /**
     * Runs once, from the first valid call record in onCreate, before the group is loaded;
     * overrides must call it. From a notification it restores the timer from the stored start time
     * and accepts the call only when the call state already counts as connected. Otherwise it
     * starts the request loop and creates the user's call-member record for the group.
     */
    @CallSuper
    protected void initialization(VoipCallDB voipCallDB){
        rtcEngine = RtcEngine.create(this, vendorKey, null);
        gid = voipCallDB.getGid();
        callMode = voipCallDB.getMode();
        startTime = voipCallDB.getStartedAt();

        this.userViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        this.userViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        if (fromNotification) {
            if(Call.initialize().isConnectedCall()){
                setupTime(VoipCall.getStartTime(getRealm(), cid));
                Call.initialize().getState().acceptCall(cid,this.callMode);
            }
        }else{
            RoboSpice.with(voipManager)
                    .execute(LoopVoipCallRequest.create(this, cid));
            CallUser.create(getRealm(), gid);
        }
    }

    /**
     * Reached at most once, with the user's own record for the group; it starts watching every
     * member of that group.
     */
    protected void initMyAccount(CallUserDB callUserDB){
        subscribeMembersAction(callUserDB.getGid());
    }

    /**
     * Defaults for subclasses: not opened from a notification, and an empty channel id.
     */
    protected boolean isFromNotification(){
        return false;
    }

    protected String getChannelId(){
        return "";
    }

    /**
     * The check counts rows currently laid out in the list, not adapter items. The first event
     * into an empty list starts the removal loop in checkEvent, while later events only append
     * because the loop is already running.
     */
    public void addCallEvent(String event) {
        if(recyclerViewEvent.getChildCount() == 0){
            Timber.d("handlerListEvent addCallEvent item == 0");

            textEventAdapter.addEvent(event);
            handlerListEvent.postDelayed(checkEvent, 4000);

        }else{
            Timber.d("handlerListEvent addCallEvent item != 0");
            textEventAdapter.addEvent(event);
        }
    }

    /**
     * Looks the user up locally and on the network; amb keeps whichever source emits first and
     * first takes one value. A null user shows as "Someone", for example a template like "%s
     * joined" becomes "Someone joined".
     */
    public void addEvent(String userId, @StringRes final int stringRes) {
        Observable<UserDB> local = UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm());

        Observable<UserDB> network = Data.get(spiceManager, UserDB.class, userId);

        Observable.amb(local, network)
                .first()
                .compose(getProvider().bindToLifecycle())
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onNext(UserDB userDB) {
                        addCallEvent(getString(stringRes, (userDB != null ? userDB.getFirstname() : "Someone")));
                    }
                });
    }

    // Removes the oldest event every 4 seconds until the list is empty
    Runnable checkEvent = new Runnable() {
        @Override
        public void run() {
            if(recyclerViewEvent.getChildCount() > 0) {
                Timber.d("handlerListEvent event item > 0 ");
                textEventAdapter.removeEvent();
                // The first child view is removed along with the adapter entry, so the next pass
                // and addCallEvent see the lower row count at once.
                recyclerViewEvent.removeViewAt(0);
                Timber.d("handlerListEvent postDelayed");
                handlerListEvent.postDelayed(checkEvent, 4000);

            } else {
                Timber.d("handlerListEvent removeCallbacks");
                handlerListEvent.removeCallbacks(checkEvent);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the removal loop while the screen is hidden; onStart restarts it if events remain.
        handlerListEvent.removeCallbacks(checkEvent);
    }

    /**
     * Returns the group from whichever of the local query and the network request emits first;
     * callers bound the number of emissions themselves.
     */
    private Observable<GroupDB> loadGroupData(String gid) {

        Observable<GroupDB> local = GroupDBGetter.with()._idEqualTo(gid)
                .getAsync(getRealm());

        Observable<GroupDB> network = Data.get(spiceManager, GroupDB.class, gid);

        return Observable.amb(local, network);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Proximity updates are only received between onResume and onPause; onPause also turns the
        // screen back on so the lock is never left held in the background.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        setScreenOn(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 counts as near and turns the display off; any other value, such
        // as 5.0, releases the lock.
        if(event.values[0]==0){
            setScreenOn(false);
        } else {
            setScreenOn(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Wake locks are reference counted by default, so the isHeld checks keep acquire and release
     * paired when readings repeat.
     */
    public void setScreenOn(boolean on) {
        if (on) {
            if (proximityScreenWakeLock.isHeld()){
                proximityScreenWakeLock.release();
            }
        } else {
            if (!proximityScreenWakeLock.isHeld()){
                proximityScreenWakeLock.acquire();
            }
        }
    }

    /**
     * Cleared by checkFirstJoin the first time another member becomes active, so
     * onUserJoinFirstTime runs at most once per screen.
     */
    private boolean isActiveFirstTime = true;

    /**
     * Called for every emission of every watched member record, before checkFirstJoin; empty here
     * for subclasses to fill.
     */
    protected void onUserChange(CallUserDB callUserDB){

    }

    /**
     * Reads the account and group synchronously and subscribes to nothing when no account is
     * stored. In a direct group holding a single user, the own user is added so that user's record
     * is watched too. For example, [A] becomes [A, self], while [A, B] stays as it is.
     */
    private void subscribeMembersAction(String gid) {
        AccountDB accountDB = AccountDBGetter.with().first().get();
        if (accountDB != null) {
            GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
            RealmList<UserDB> userDBs = groupDB.getUsers();
            GroupType groupType = GroupType.fromApiString(groupDB.getType());

            List<UserDB> userDBList = new ArrayList<>();
            userDBList.addAll(userDBs);

            if (userDBs.size() == 1 && GroupType.DIRECT.equals(groupType)) {
                userDBList.add(accountDB.getUser());
            }

            for (UserDB userDB : userDBList) {
                String callUserId = CallUser.getCallUserId(userDB.get_id(), gid);
                compositeSubscription.add(
                    CallUser.findAsyncById(getRealm(), callUserId)
                    .asObservable().filter(RealmUtil.filterValidRealmObject())
                    .subscribe(new BaseObserver<CallUserDB>() {
                         @Override
                         public void onNext(CallUserDB callUserDB) {
                             onUserChange(callUserDB);
                             checkFirstJoin(callUserDB);
                         }
                    }));
            }
        }
    }

    /**
     * Switches the screen from waiting to connected. Outgoing calls first reset their start date.
     * The member row is shown, the loader and name are hidden or cleared, and the tone stops. The
     * timer then starts from the stored start time or from now if none was stored.
     */
    @CallSuper
    protected void onUserJoinFirstTime(CallUserDB callUserDB) {
        if(Call.initialize().isOutgoingCall()) {
            com.syvavia.voip_.manager.VoipManager.resetStartDate(cid);
        }
        userViewGroup.setVisibility(View.VISIBLE);
        aviLonding.setVisibility(View.GONE);
        name.setText("");
        stopSound();
        setupTime(startTime == 0 ? System.currentTimeMillis() : startTime);
        com.syvavia.voip_.manager.VoipManager.connectCall();
    }

    /**
     * Returns true only for the first active record that is not the user's own. For example, own
     * active record gives false, then member A active gives true, then member B active gives
     * false.
     */
    private boolean checkFirstJoin(CallUserDB callUserDB) {

        boolean result = true;
        boolean isSelf = CallUser.isSelf(getRealm(), callUserDB.getUid());
        if (callUserDB.isActive() && !isSelf && isActiveFirstTime) {
            isActiveFirstTime = !isActiveFirstTime;
            onUserJoinFirstTime(callUserDB);
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Builds a member tile whose id is the absolute media uid, which is how handleUserView finds
     * it again later. The video frame is emptied and tagged with the member record's id. A missing
     * user gives an empty name and the default avatar.
     */
    public View getUserView(CallUserDB callUserDB){
        int uid       = callUserDB.getAgoraUid();
        UserDB userDB = UserDBGetter.with()._idEqualTo(callUserDB.getUid()).get();
        View remoteUserView = getLayoutInflater().inflate(R.layout.viewlet_remote_user, null);
        remoteUserView.setId(Math.abs(uid));

        RoundedImageView imgUser = (RoundedImageView) remoteUserView.findViewById(R.id.img_user);
        FrameLayout remoteVideoUser = (FrameLayout) remoteUserView.findViewById(R.id.viewlet_remote_video_user);
        ImageView indicator = (ImageView) remoteUserView.findViewById(R.id.indicator);
        TextView username = (TextView) remoteUserView.findViewById(R.id.remote_user_name);

        indicator.setBackgroundColor(CustomNetworkValues.ThemeColor());
        imgUser.setVisibility(View.VISIBLE);
        setImageAvatar(imgUser, userDB != null ? userDB.getAvatar() : "", R.drawable.ic_default_direct_chat);
        username.setText(userDB != null ? userDB.getFirstname()+ "\n" +userDB.getLastname() : "");
        setUserActive(remoteUserView, callUserDB.isActive());
        remoteVideoUser.removeAllViews();
        remoteVideoUser.setTag(callUserDB.getId());

        return remoteUserView;
    }

    private void setImageAvatar(ImageView avatar, final String avatarId, @DrawableRes int defaultResIdAvatar){
        Timber.d("voip setImageAvatar : %s",avatarId);
        GlideUtil.load(this, avatarId)
                .fitCenter()
                .placeholder(defaultResIdAvatar)
                .error(defaultResIdAvatar)
                .into(avatar);
    }

    /**
     * Skipped in both mode. A member who turns active without a start time gets the current time
     * stored and their tile moved or inserted at the front. If no tile exists, the last tile is
     * removed first, so three tiles stay three. A member who leaves with a start time has it
     * cleared and their tile moved behind the active ones with video hidden. Storing and clearing
     * the start time makes each join or leave be handled once.
     */
    public void handleUserView(CallUserDB callUserDB){
        if(!com.syvavia.voip_.manager.VoipManager.isBothMode(callMode)) {
            if (callUserDB.isActive() && callUserDB.getStartTime() == 0) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), new DateTime().getMillis());

                int uid = callUserDB.getAgoraUid();
                View remoteUserView = userViewGroup.findViewById(Math.abs(uid));

                if (remoteUserView != null) {
                    userViewGroup.removeViewInLayout(remoteUserView);

                } else {
                    if (userViewGroup.getChildCount() > 0) {
                        userViewGroup.removeViewAt(userViewGroup.getChildCount() - 1);
                    }

                    remoteUserView = getUserView(callUserDB);
                }

                userViewGroup.addView(remoteUserView, 0, new LinearLayout.LayoutParams(userViewWidth, userViewHeight));

            } else if (!callUserDB.isActive() && callUserDB.getStartTime() != 0) {
                CallUser.setStartTime(callUserDB.getUid(), callUserDB.getGid(), 0);

                int uid = callUserDB.getAgoraUid();
                View remoteUserView = userViewGroup.findViewById(Math.abs(uid));

                if (remoteUserView != null) {
                    userViewGroup.removeViewInLayout(remoteUserView);

                    FrameLayout remoteVideoUser = (FrameLayout) remoteUserView.findViewById(R.id.viewlet_remote_video_user);
                    remoteVideoUser.setVisibility(View.GONE);
                    // The index is the count of active members, so an inactive tile is placed
                    // right after all active tiles.
                    userViewGroup.addView(remoteUserView, CallUser.getNumberUserActive(getRealm(), gid), new LinearLayout.LayoutParams(userViewWidth, userViewHeight));
                }
            }
        }
    }

    /**
     * Seconds elapsed since the call started, advanced by the timer and shown in the toolbar.
     */
    private int time = 0;

    private Timer timer;

    /**
     * Elapsed whole seconds since startTime; a start 65,000 ms ago gives 65, and a start in the
     * future gives 0 rather than a negative value.
     */
    private int getDurationTime(long startTime) {
        long clientT = System.currentTimeMillis();
        long diff = clientT - startTime;

        Timber.d("voip diff startTime %s clientTime %s = %s",startTime,clientT,diff);

        return (int) diff / 1000 >= 0 ? (int) diff / 1000 : 0;
    }

    /**
     * Stores the start time on the call, sets the elapsed seconds and replaces any running timer
     * with one that ticks every second after a one-second delay. Each tick updates the subtitle on
     * the UI thread. For example, 65 shows as "1:05" and 3725 shows as "1:2:05".
     */
    public void setupTime(final long startTime) {
        VoipCall.setStartTime(getRealm(), cid, startTime);
        time = getDurationTime(startTime);

        Timber.d("voip time %s",time);

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time++;
                        if (time >= 3600) {
                            toolbar.setSubtitle(String.format("%d:%d:%02d", time / 3600, (time % 3600) / 60, (time % 60)));
                        } else {
                            toolbar.setSubtitle(String.format("%d:%02d", (time % 3600) / 60, (time % 60)));
                        }
                    }
                });


            }
        };
        // setupTime can run from both initialization and onUserJoinFirstTime; cancelling the old
        // timer keeps a single timer advancing time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 1000,1000);
    }
}
