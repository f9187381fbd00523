/*
 * A LinearLayout that acts as the compose bar of one message thread. It turns taps and touches on
 * its children into text and acknowledge sends, stickers, held-to-record audio, photo and video
 * picking, forms, tasks and commendations. The host must call subscribe first to supply the thread
 * id, Realm and SpiceManager, then setFabs, then setup. setup depends on the first two, and the
 * send menu is only attached to composeView if setFabs ran before it. setup restores the per-user,
 * per-thread draft and audio mode and starts watching the group and the last message. Detaching
 * from the window writes the draft and mode back. The sticker popup, the sticker preview and the
 * recording bounds rect are shared state between the handlers.
 */
package com.syvavia.thread_.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.syvavia.thread_.MediaUploader;
import com.syvavia.App.Analytics;
import com.syvavia.Commendation.ChooseGroupUserActivity;
import com.syvavia.Commendation.CommendationActivity;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Sticker.StickerKeyboardPreview;
import com.syvavia.Sticker.StickerKeyboardView;
import com.syvavia.Sticker.StickerViewAdapter;
import com.syvavia.Thread.ThreadComposeView;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.MeasureUtil;
import com.syvavia.eko.Views.TintedEditText;
import com.syvavia.eko.intent.OpenGroupAssigneeChooserIntent;
import com.syvavia.eko.intent.OpenSelectFormIntent;
import com.syvavia.eko.intent.OpenVideoPreviewerIntent;
import com.syvavia.eko.intent.TaskCreateIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.task.model.Task;
import com.syvavia.thread_.AudioRecorder;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.RxLifecycle;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ComposeView extends LinearLayout implements StickerViewAdapter.StickerKeyboardListener, StickerKeyboardPreview.OnStickerSendListener, PopupWindow.OnDismissListener, TextWatcher, MediaRecorder.OnInfoListener {
    /**
     * This prefix and DRAFT are joined with the user id to name SharedPreferences files, for
     * example "audio_u1" for uid "u1". Inside each file the thread id is the key.
     */
    private static final String AUDIO = "audio";
    private static final String DRAFT = "draft";

    /**
     * These fields are filled by ButterKnife.bind in init and set back to null by the binder's
     * unbind.
     */
    @Bind(R.id.compose_view) protected ThreadComposeView composeView;
    @Bind(R.id.record) protected LinearLayout record;
    @Bind(R.id.toggle_icon) protected ImageView toggleIcon;
    @Bind(R.id.message) protected TintedEditText message;
    @Bind(R.id.commendation_icon) protected View commendationView;
    @Bind(R.id.record_background) protected View recordBackground;

    /**
     * Created in setup, with this view registered as its MediaRecorder info listener. onRecord,
     * onInfo and onDetachedFromWindow drive it.
     */
    private AudioRecorder audioRecorder;
    private AudioVisualizer audioVisualizer;
    /**
     * The parentHeight field further down is the last parent height seen by the layout listener.
     * It stays 0 until the first global layout after attaching.
     */
    private LifecycleBinder provider;
    private ThreadViewController controller;
    private PopupWindow popupWindow;
    private StickerKeyboardPreview stickerPreview;
    private StickerKeyboardView stickerView;
    private GroupDB groupDB;
    private Realm realm;
    private FloatingActionMenu sendFab;
    private FloatingActionButton sendTextFab, sendTaskFab;
    /**
     * Two preference stores for the current user, both keyed by thread id: one holds whether the
     * thread was left in audio mode, the other holds the unsent draft text.
     */
    private RxSharedPreferences audioPreferences, draftPreferences;
    private Activity activity;
    private String tid, gid, uid;
    /**
     * Bounds of the record view, in parent coordinates, taken at ACTION_DOWN. A non-null value
     * means a recording is in progress. It is set back to null on release or when the maximum
     * duration is reached, so later MOVE and UP events are ignored.
     */
    private Rect rect;
    private int  parentHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private SpiceManager spiceManager;

    public ComposeView(Context context) {
        super(context);
        init();
    }

    public ComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Keeps the send menu and its two items, installs the icon animation, and wires the clicks. A
     * tap on the closed, enabled menu button sends right away. A tap while the menu is open or
     * disabled only closes it.
     */
    public void setFabs(FloatingActionMenu menu, FloatingActionButton text, FloatingActionButton task) {
        sendFab = menu;
        sendTextFab = text;
        sendTaskFab = task;

        createCustomAnimation();

        sendFab.setClosedOnTouchOutside(true);

        sendFab.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendFab.isOpened() || !sendFab.isEnabled()) {
                    sendFab.close(true);
                } else {
                    onSend();
                }
            }
        });

        setFabLongPress();
        // The text item sends the same way a plain tap does, also logs a long-press send event,
        // and then closes the menu.
        sendTextFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
                Analytics.getInstance().sendEvent("LongPressSend");
                if (sendFab.isOpened()) {
                    sendFab.close(true);
                }
            }
        });
        sendTaskFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a direct group, the task is created at once from the current text and the
                // text is cleared. In other groups, an assignee chooser is started with request
                // code 30, whose result goes to the activity.
                if(Objects.equal(GroupType.DIRECT, GroupType.fromApiString(groupDB.getType()))) {
                    Task.createDirectTask(spiceManager, realm, v, composeView.getText(),tid, groupDB);
                    composeView.clearText();
                } else {
                    OpenGroupAssigneeChooserIntent intent = new OpenGroupAssigneeChooserIntent(activity, gid);
                    activity.startActivityForResult(intent, 30);
                }

                if (sendFab.isOpened()) {
                    sendFab.close(true);
                }
            }
        });
    }

    /**
     * A long press only does something in group types that allow tasks. The return value reports
     * the press as handled only in that case. groupDB is filled in asynchronously by loadGroup.
     */
    private void setFabLongPress() {
        sendFab.setOnMenuButtonLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                GroupType groupType = GroupType.fromApiString(groupDB.getType());
                boolean enableTask = groupType.isEnableTaskInComposeBar();

                if (enableTask) {
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    // The menu is closed instead of opened when it is already open, when it is
                    // disabled, or when the bar is in acknowledge mode with empty text, because
                    // then there is no text to send or turn into a task.
                    if (sendFab.isOpened() || !sendFab.isEnabled() || (composeView.canAcknowledge() && composeView.getText().isEmpty())) {
                        sendFab.close(true);
                    } else {
                        sendFab.open(true);
                    }
                }

                return enableTask;
            }
        });
    }

    /**
     * Returns an empty string when composeView is null, so callers never get null.
     */
    public String getComposeText(){
        return composeView != null ? composeView.getText() : "";
    }

    private void init() {
        inflate(getContext(), R.layout.view_compose, this);
        ButterKnife.bind(this);

        commendationView.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the values. setup reads tid and realm, so this must run before it.
     */
    public void subscribe(String tid, Realm realm, SpiceManager spiceManager) {
        this.tid = tid;
        this.realm = realm;
        this.spiceManager = spiceManager;
    }

    public void setup(Activity atv, String uid, String gid, AudioVisualizer audioVisualizer) {
        if(sendFab != null) {
            composeView.setSendButton(sendFab);
        }
        // Both files are per user. For uid "u1" the files are "audio_u1" and "draft_u1", and the
        // values inside are looked up by tid.
        audioPreferences = RxSharedPreferences.create(getContext().getSharedPreferences(AUDIO + '_' + uid, Context.MODE_PRIVATE));
        draftPreferences = RxSharedPreferences.create(getContext().getSharedPreferences(DRAFT + '_' + uid, Context.MODE_PRIVATE));
        // first() reads the stored flag once. true means the thread was left in audio mode, so the
        // bar is toggled to voice and the send menu is hidden.
        audioPreferences.getBoolean(this.tid).asObservable().first().subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean audioMode) {
                if(audioMode) {
                    composeView.toggle();
                    if (null != sendFab)
                        sendFab.setVisibility(GONE);
                }
            }
        });

        // Falls back to "" when no draft was saved for this thread.
        String draft = draftPreferences.getString(this.tid, "").get();
        composeView.setText(draft);

        // The watcher is added after the draft is restored, so filling in the saved text does not
        // reach afterTextChanged and send a typing alert.
        composeView.addTextChangedListener(this);

        // Passing this as the last argument lets onInfo learn when the recorder reaches its
        // maximum duration.
        audioRecorder = new AudioRecorder(getContext(), this.tid, this.realm, this);
        this.audioVisualizer = audioVisualizer;

        controller = new ThreadViewController(this.tid, this.realm);
        this.gid = gid;
        this.activity = atv;

        // Both loads run asynchronously. groupDB stays null until loadGroup delivers a group.
        loadGroup(this.gid);
        watchLastMessage();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // On reaching the maximum duration, the recording is reset the same way as a release
        // inside the button: the audio is kept, not cancelled. rect is cleared so the finger's
        // later UP event is ignored.
        if(MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
            recordBackground.setAlpha(0.0f);
            toggleIcon.setEnabled(true);
            composeView.setRecording(false);
            audioRecorder.stop();
            if(audioVisualizer != null) {
                audioVisualizer.stop();
            }
            rect = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listens on the parent's layouts to learn the soft keyboard height.
        final View parent = (View) getParent();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout only records a baseline. Example: parent 1800 px, then 1100 px
                // with the keyboard open, so 700 is stored. If it grows back to 1800, parentHeight
                // stays 1100, so nothing more is stored until the parent gets shorter than 1100.
                if (parentHeight == 0) {
                    parentHeight = parent.getHeight();
                } else if (parentHeight > parent.getHeight()) {
                    // the parent shrank, so store the difference as the keyboard height
                    int height = parentHeight - parent.getHeight();
                    ComposeView.this.getContext().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE).edit().putInt("com.syvavia.eko.keyboard_height", height).apply();
                    parentHeight = parent.getHeight();
                }
            }
        };
        parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saving only happens once setup has created both stores and tid is known. Audio mode is
        // saved as true exactly when the send button is in its audio state.
        if(tid != null && audioPreferences != null && draftPreferences != null) {
            audioPreferences.getBoolean(this.tid).set(ThreadComposeView.SendButtonState.SendButtonStateAudio == composeView.getSendButtonState());
            draftPreferences.getString(this.tid).set(composeView.getText());
        }

        // Closes the sticker popup and stops any recording, so neither outlives the view.
        showStickerPopup(false);
        if (audioRecorder != null) {
            audioRecorder.stop();
        }

        // The listener is removed from the same parent's observer it was added to in
        // onAttachedToWindow, before super detaches the view.
        if (layoutListener != null) {
            ((View) getParent()).getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
        }

        super.onDetachedFromWindow();
    }

    private void loadGroup(String id) {
        // first() takes only the first emitted group. Later changes to the group row do not update
        // groupDB.
        GroupDBGetter.with()._idEqualTo(id)
            .getAsync(realm)
            .first()
            .subscribe(new BaseObserver<GroupDB>() {
            @Override
            public void onNext(GroupDB realmGroup) {
                composeView.setGroupDB(realmGroup);
                groupDB = realmGroup;
                GroupType groupType = GroupType.fromApiString(realmGroup.getType());
                // Announcement groups hide this bar, the send menu, and the send_word view that
                // sits next to the menu in the same parent.
                if (GroupType.ANNOUNCEMENT.equals(groupType)) {
                    ComposeView.this.setVisibility(GONE);
                    sendFab.setVisibility(GONE);
                    ((View) sendFab.getParent()).findViewById(R.id.send_word).setVisibility(GONE);
                }

                composeView.updateComposeBarState();
            }
        });
    }

    // the last message decides whether an acknowledge can be sent
    private void watchLastMessage() {
        // Results are sorted by creation time, so the last element is the newest message. bindView
        // ends the subscription when the view detaches. Until then, every change to the thread's
        // messages re-checks acknowledgement.
        MessageDBGetter.with()
            .tidEqualTo(tid)
            .sortByCreated()
            .getAsync(realm)
            .compose(RxLifecycle.<RealmResults<MessageDB>>bindView(ComposeView.this))
            .subscribe(new BaseObserver<RealmResults<MessageDB>>() {
                @Override
                public void onNext(RealmResults<MessageDB> results) {
                    if (results.size() > 0) {
                        setAcknowledge(results.get(results.size() - 1));
                    }
                }
            });
    }

    /**
     * amb uses whichever source emits first: the cached uid (if non-empty) or the account's user
     * id read from Realm. The bar allows acknowledging only when the newest message was sent by
     * someone other than that user. The uid found is cached so later calls can use it.
     */
    private void setAcknowledge(final MessageDB lastMessageDB) {
        BehaviorSubject<String> maybeUid = BehaviorSubject.create();
        // A BehaviorSubject replays this value when the filter subscribes, so a non-empty cached
        // uid wins the amb straight away.
        maybeUid.onNext(uid); // if view recreated we may already have those value
        rx.Observable.amb(
            maybeUid.filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String uid) {
                    return StringUtils.isNotEmpty(uid);
                }
            }),
            AccountDBGetter.with()
                .first()
                .getAsync(realm)
                .map(new Func1<AccountDB, String>() {
                    @Override
                    public String call(AccountDB accountDB) {
                        return accountDB.getUser().get_id();
                    }
                })
            )
            .first()
            .subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String uid) {
                    composeView.setCanAcknowledge(!Objects.equal(uid, lastMessageDB.getUid()));
                    ComposeView.this.uid = uid;
                }
            });
    }

    @OnTouch(R.id.message)
    protected boolean onTouch(){
        composeView.showKeyboard();
        composeView.setTextIconActive(true);
        showStickerPopup(false);

        return false;
    }

    @OnClick(R.id.form_icon)
    protected void onFormClick(){
        Intent intent = new OpenSelectFormIntent(getContext())
            .setGroupId(gid)
            .setThreadId(tid);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.sticker_icon)
    protected void onStickerClick(){
        composeView.setTextIconActive(false);
        composeView.setStickerIconActive(true);
        if (composeView.isKeyboardShown()) {
            composeView.hideKeyboard();
            composeView.clearTextFocus();
            //post show sticker in case keyboard still show
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStickerPopup(true);
                }
            }, 200);
        } else {
            showStickerPopup(true);
        }
    }

    @OnClick(R.id.camera_icon)
    protected void onCameraClick(final View view){
        composeView.setTextIconActive(false);
        composeView.setStickerIconActive(false);
        showStickerPopup(false);
        RxPermissions.getInstance(getContext()).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new PermissionObserver(getContext(), view) {
                @Override
                public void onGrant() {
                    if(getContext() instanceof FragmentActivity) {
                        ImageService.pickImageWithRequestCode((FragmentActivity)getContext(), false, MediaUploader.CAMERA_REQUEST_CODE, true, null);
                    }
                }
        });
    }

    @OnClick(R.id.image_icon)
    protected void onImageClick(final View view){
        RxPermissions.getInstance(getContext())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(new PermissionObserver(getContext(), view) {
                @Override
                public void onGrant() {
                    if(getContext() instanceof FragmentActivity) {
                        ImageService.pickImageWithRequestCode((FragmentActivity)getContext(), true, MediaUploader.IMAGE_REQUEST_CODE, true, null);
                    }
                    clearSelected();
                }
            });
    }

    @OnClick(R.id.recorder_icon)
    protected void onRecordClick(final View view){
        RxPermissions.getInstance(getContext())
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new PermissionObserver(getContext(), view) {
                @Override
                public void onGrant() {
                    presentVideoPreview("record", MediaUploader.RECORD_REQUEST_CODE);
                }
            });
    }

    @OnClick(R.id.video_icon)
    protected void onVideoClick(final View view){
        RxPermissions.getInstance(getContext())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(new PermissionObserver(getContext(), view) {
                @Override
                public void onGrant() {
                    presentVideoPreview("video", MediaUploader.VIDEO_REQUEST_CODE);
                }
            });
    }

    @OnClick(R.id.commendation_icon)
    protected void onCommendClick() {
        if(getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            List<UserDB> users = realm.copyFromRealm(groupDB.getUsers());
            UserDB user = null;
            //if group has only one peer other than self send commendation directly, otherwise, prompt user to select
            if(User.filterUniqueId(users).size() <= 2) {
                user = User.getFirstNotSelf(realm, users);
            }
            Intent intent;
            if(null != user) {
                intent = new Intent(activity, CommendationActivity.class);
                intent.putExtra("com.syvavia.eko.USER_ID", user.get_id());
                intent.putExtra("com.syvavia.eko.THREAD_ID", tid);
            } else {
                intent = new Intent(activity, ChooseGroupUserActivity.class);
                intent.putExtra("com.syvavia.eko.GROUP_ID", groupDB.get_id());
                intent.putExtra("com.syvavia.eko.THREAD_ID", tid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }

            activity.startActivity(intent);
        }

        clearSelected();
    }

    @OnClick(R.id.toggle_icon)
    protected void onToggle(final View view){
        RxPermissions.getInstance(getContext()).request(Manifest.permission.RECORD_AUDIO)
            .subscribe(new PermissionObserver(getContext(), view) {
                @Override
                public void onGrant() {
                    showVoiceMessageButton();
                }
            });
    }

    @OnClick(R.id.send_icon)
    protected void onSend(){
        if(ThreadComposeView.SendButtonState.SendButtonStateText == composeView.getSendState()) {
            final String text = composeView.getText();
            if(text.length() > 0) {
                controller.sendTextMessage(text);

                // clear the text without notifying this watcher
                composeView.removeTextChangedListener(this);
                composeView.clearText();
                // The watcher is added again, so later typing once more sends typing alerts and
                // refreshes the bar.
                composeView.addTextChangedListener(this);
            }
        } else {
            controller.sendAckMessage();
        }

        composeView.updateComposeBarState();
    }

    @OnClick(R.id.task_icon)
    protected void onTaskClick(){
        TaskCreateIntent taskCreateIntent = new TaskCreateIntent(getContext(), gid, tid);
        getContext().startActivity(taskCreateIntent);
    }

    /**
     * Switches between text and voice. The keyboard is only touched when the switch lands in the
     * text state: it is shown if the send button is in text mode and hidden otherwise.
     */
    private void showVoiceMessageButton() {
        composeView.toggle();
        if(ThreadComposeView.MessageState.Text == composeView.getMessageState()) {
            //soft keyboard use only in text state
            if(composeView.getSendState() == ThreadComposeView.SendButtonState.SendButtonStateText){
                composeView.showKeyboard();
            } else {
                composeView.hideKeyboard();
            }
        }
    }

    /**
     * Opens the video previewer for a result under the given request code, but only from a
     * FragmentActivity. The selection state is always cleared.
     */
    private void presentVideoPreview(String type, int requestCode){
        if(getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            OpenVideoPreviewerIntent intent = new OpenVideoPreviewerIntent(activity)
                    .setType(type);
            activity.startActivityForResult(intent, requestCode);
        }
        clearSelected();
    }

    @OnTouch(R.id.record)
    protected boolean onRecord(View view, MotionEvent event){
        recordBackground.setBackground(getResources().getDrawable(R.drawable.bg_record_active));
        recordBackground.getBackground().setColorFilter(ColorFilters.ThemeColor());
        recordBackground.setVisibility(VISIBLE);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordBackground.setAlpha(0.3f);
            toggleIcon.setEnabled(false);
            composeView.setRecording(true);
            rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            audioRecorder.start();
            if (audioVisualizer != null) {
                audioVisualizer.start(audioRecorder.getMediaRecorder());
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (rect != null) {
                int x = view.getLeft() + (int) event.getX();
                int y = view.getTop() + (int) event.getY();
                if(rect.contains(x, y)) {
                    if(audioVisualizer != null) {
                        audioVisualizer.setCancel(false);
                    }
                    recordBackground.setAlpha(0.3f);
                } else {
                    if(audioVisualizer != null) {
                        audioVisualizer.setCancel(true);
                    }
                    recordBackground.setAlpha(0.0f);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A null rect means onInfo has already stopped this recording, so the release changes
            // nothing.
            if (rect != null) {
                recordBackground.setAlpha(0.0f);
                toggleIcon.setEnabled(true);
                composeView.setRecording(false);
                int x = view.getLeft() + (int) event.getX();
                int y = view.getTop() + (int) event.getY();
                if (rect.contains(x, y)) {
                    audioRecorder.stop();
                    if (audioVisualizer != null) {
                        audioVisualizer.stop();
                    }
                } else {
                    audioRecorder.cancel();
                    if (audioVisualizer != null) {
                        audioVisualizer.cancel();
                    }
                }
                rect = null;
            }
        }

        return false;
    }

    /**
     * Closes the topmost sticker UI instead of only checking it: the preview first, otherwise the
     * popup. Returns true when something was closed, so the caller knows the action was used up.
     */
    public boolean isShowing() {
        if (stickerPreview != null && stickerPreview.isShowing()) {
            stickerPreview.dismiss();
            return true;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            composeView.setStickerIconActive(false);
            showStickerPopup(false);
            return true;
        }
        return false;
    }

    /**
     * Turns off the text and sticker icons and closes the sticker popup.
     */
    public void clearSelected(){
        composeView.setTextIconActive(false);
        composeView.setStickerIconActive(false);
        showStickerPopup(false);
    }

    public void clearText() {
        if (composeView != null) {
            composeView.clearText();
        }
    }

    /**
     * The popup and its keyboard view are created once and reused. Height is measured again on
     * each show, and bottom padding of the same height keeps the bar above the popup. Hiding
     * resets the padding and closes the preview, but only once a popup exists.
     */
    private void showStickerPopup(boolean show){
        composeView.setStickerIconActive(show);
        if(show) {
            int screenWidth = MeasureUtil.getScreenWidth(getContext());
            int stickerPopupHeight = StickerKeyboardView.measureStickerPopupHeight(getContext());

            if (null == popupWindow) {
                stickerView = new StickerKeyboardView(getContext(), screenWidth, this);
                popupWindow = new PopupWindow(stickerView, ViewGroup.LayoutParams.MATCH_PARENT, stickerPopupHeight);
                popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_bg)));
            }

            popupWindow.setHeight(stickerPopupHeight);
            popupWindow.showAtLocation(ComposeView.this, Gravity.BOTTOM, 0, 0);

            setPadding(0, 0, 0, StickerKeyboardView.measureStickerPopupHeight(getContext()));
        } else {
            if(popupWindow != null){
                popupWindow.dismiss();
                setPadding(0, 0, 0, 0);
                if(stickerPreview != null) {
                    stickerPreview.dismiss();
                }
            }
        }
    }

    /**
     * The menu icon shrinks from 1.0 to 0.2 in 50 ms, then grows back in 150 ms with an overshoot.
     * The image is swapped as the grow starts: the triangle if the menu is open at that moment,
     * the clear icon otherwise.
     */
    private void createCustomAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(sendFab.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(sendFab.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(sendFab.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(sendFab.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sendFab.getMenuIconView().setImageResource(sendFab.isOpened()
                        ? R.drawable.triangle_1 : R.drawable.ic_clear_white_24dp);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        sendFab.setIconToggleAnimatorSet(set);
    }

    @Override
    public void onDismiss() {
        stickerView.clearSelectSticker();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(controller != null) {
            controller.sendTypeAlert();
        }
        composeView.updateComposeBarState();
    }

    @Override
    public void didSelectSticker(String filename) {
        if(stickerPreview == null) {
            int height =  getResources().getDimensionPixelSize(R.dimen.sticker_preview_layout_height);
            stickerPreview = new StickerKeyboardPreview(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, height);
            stickerPreview.setShowView(this);
            stickerPreview.setOnStickerSendListener(this);
            stickerPreview.setOnDismissListener(this);
        }
        stickerPreview.setSticker(filename);
    }

    @Override
    public void sendSticker(String id) {
        controller.sendSticker(id);
        stickerPreview.dismiss();
    }
}
