/*
 * Shows one thread's messages in a list anchored at the bottom, rendering a live Realm query while
 * the network fills it. subscribe must run first, because it stores the thread id, Realm and
 * request manager and starts the query; setup then stores the user, an optional deep-link message
 * and the message count, and fires the first network load. Every query result passes through
 * notifyMessagesChanged, which builds the adapter on the first pass and afterwards compares sizes
 * with a cached copy to pick a single animated append, a bulk insert or a refresh. Scrolling finds
 * gaps in thread segment numbers and requests the missing ranges, while the proximity sensor and
 * headset broadcasts choose the audio route for voice playback.
 */
package com.syvavia.thread_.view;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Commendation.CommendationDetailDialogFragment;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Thread.MessageActionDialogFragment;
import com.syvavia.Thread.MessageEditDialogFragment;
import com.syvavia.Thread.MessageRetryDialogFragment;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.AnimationHelper;
import com.syvavia.eko.intent.OpenFormInformationIntent;
import com.syvavia.eko.intent.OpenImageViewerIntent;
import com.syvavia.eko.intent.OpenVideoViewerIntent;
import com.syvavia.eko.intent.ReadMoreIntent;
import com.syvavia.eko.intent.TaskDetailIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.thread_.AudioPlayer;
import com.syvavia.thread_.FileManager;
import com.syvavia.thread_.adapter.MessageRendererAdapter;
import com.syvavia.thread_.model.Data;
import com.syvavia.thread_.model.MessageCollection;
import com.syvavia.thread_.renderer.builder.MessageRendererBuilder;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle.RxLifecycle;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomView extends LinearLayout
        implements MessageEditDialogFragment.MessageEditDelegate,
        MessageRetryDialogFragment.MessageRetryDelegate,
        MessageActionDialogFragment.MessageActionListener,
        SensorEventListener {
    /**
     * Package-visible so ChatRoomView$$ViewBinder can fill these in when ButterKnife.bind runs in
     * init and clear them again in unbind.
     */
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.linear_progress_bar) SmoothProgressBar progressBar;
    @Bind(R.id.new_message_button) NewMessagesButton newMessagesButton;
    @Bind(R.id.voice_visualizer) AudioVisualizer voiceVisualizer;

    private LinearLayoutManager layoutManager;
    private MessageRendererAdapter adapter;
    private MessageListener messageListener;
    private StickyRecyclerHeadersDecoration headersDecoration;

    /**
     * Copy of the previous query result; its size, measured against the next result, decides how
     * notifyMessagesChanged updates the adapter. It is set at the end of every
     * notifyMessagesChanged call, so it is non-null whenever the adapter is.
     */
    private List<MessageDB> cacheItems;

    private Realm realm;
    private SpiceManager spiceManager;

    private String uid;
    private String tid;
    /**
     * Deep-link target; it stays set across query results until scrollToMessage finds it in the
     * adapter.
     */
    private String mid;
    /**
     * True until scrollToMessage has done its first positioning.
     */
    private boolean initialize = true;

    private int messageCount;

    /**
     * True while a single-row insert animates; notifyMessagesChanged holds back full refreshes
     * until onAnimationFinished clears it.
     */
    private boolean isAnimating = false;
    /**
     * Read from the adapter when it is created and cleared once the list has scrolled to the
     * unread position.
     */
    private boolean hasUnread;

    // Proximity variables
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Last proximity reading, kept so a headset change can be applied again without waiting for a
     * new reading.
     */
    private SensorEvent sensorEvent;
    /**
     * Stays -1 until a headset broadcast arrives; after that it holds the broadcast's state extra,
     * where 1 means plugged in.
     */
    private int headSetPlugState = -1;
    private BroadcastReceiver broadcastReceiver;

    public ChatRoomView(Context context) {
        super(context);
        init();
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout has to be inflated before binding, or the bound views could not be found.
        inflate(getContext(), R.layout.view_chat_room, this);
        ButterKnife.bind(this);

        int actionColor = CustomNetworkValues.ActionColor();
        // The action color with its alpha set to 44 of 255, used both as the track background and
        // as the second bar color.
        int actionColorAlpha20 = ColorUtils.setAlphaComponent(actionColor, 44);
        progressBar.setBackgroundColor(actionColorAlpha20);
        progressBar.setSmoothProgressDrawableColors(new int[] { actionColor, actionColorAlpha20 });
        progressBar.setSmoothProgressDrawableInterpolator(new AccelerateDecelerateInterpolator());
        // Fades the bar in over 400 ms when it starts and out over 400 ms when it stops.
        progressBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                AnimationHelper.fadeOutAnimation(progressBar, 400);
            }

            @Override
            public void onStart() {
                AnimationHelper.fadeInAnimation(progressBar, 400);
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short list pressed against the bottom, next to the newest
        // messages.
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);
                // Ends the single-row insert started in notifyMessagesChanged and applies the full
                // refresh held back while it ran; the refresh is skipped while RecyclerView is
                // computing layout, where a notify call would throw.
                isAnimating = false;
                if(adapter != null && !recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                if(dy > 0) { // scroll down
                    // Reaching the last row means nothing new is left unseen below, so the button
                    // goes away.
                    if(lastPosition == adapter.getItemCount() - 1) {
                        newMessagesButton.hide();
                    }
                    if(lastPosition > 0) {
                        // Neighbouring rows should have equal or consecutive thread segments, and
                        // anything else is a gap. For example, segments 20 then 40 at the bottom
                        // edge request 20 through 35 after the cap.
                        if(adapter.getItem(lastPosition).getThreadSegment() != (adapter.getItem(lastPosition - 1).getThreadSegment() + 1)
                                && adapter.getItem(lastPosition).getThreadSegment() != (adapter.getItem(lastPosition - 1).getThreadSegment())) {
                            loadNewMissingMessagesFromNetwork(lastPosition - 1, lastPosition);
                        }
                    }
                } else if(dy < 0) {
                    if(lastPosition < adapter.getItemCount() - 1) {
                        // Scrolling up while rows remain below brings the button back.
                        newMessagesButton.show();
                    }

                    if(firstPosition + 1 < adapter.getItemCount()) {
                        if(adapter.getItem(firstPosition).getThreadSegment() != (adapter.getItem(firstPosition + 1).getThreadSegment() - 1)
                                && adapter.getItem(firstPosition).getThreadSegment() != (adapter.getItem(firstPosition + 1).getThreadSegment())) {
                            // Same gap test at the top edge; segments 20 then 40 here request 25
                            // through 40, the part next to the visible row.
                            loadPreviousMissingMessagesFromNetwork(firstPosition, firstPosition + 1);
                        }
                    }

                    // dy < 0 equal scroll up
                    if(firstPosition == 0 && adapter.getItem(firstPosition).getThreadSegment() != 0) {
                        // The top row is on screen but its segment is not 0, so earlier segments
                        // exist and are requested.
                        loadPreviousMessagesFromNetwork();
                    }
                }
            }
        });

        messageListener = new MessageListener() {
            @Override
            public void onClick(MessageDB content) {
                MessageType messageType = MessageType.fromApiString(content.getType());
                // A message with no id yet is not opened; the tap scrolls to the bottom of the
                // list instead.
                if (content.get_id() == null) {
                    smoothScrollToLastItem();
                } else {
                    if (MessageType.TEXT.equals(messageType)) {
                        openLongText(content);
                    } else if (MessageType.IMAGE.equals(messageType)) {
                        openImages(content);
                    } else if (MessageType.VIDEO.equals(messageType)) {
                        openVideo(content);
                    } else if (MessageType.FILE.equals(messageType)) {
                        openFile(content);
                    } else if (MessageType.EVENT.equals(messageType)) {
                        openExtraActivity(content);
                    } else if (MessageType.FORM.equals(messageType)) {
                        openExtraActivity(content);
                    } else {
                        // Every type not matched above, unknown ones included, is opened as a
                        // commendation.
                        openCommendation(content);
                    }
                }
            }

            @Override
            public void onLongClick(MessageDB content) {
                // Wrapped to find whether the current user wrote it; that flag, the type and the
                // sync state go to the action dialog, which reports back through this view's
                // listener methods.
                Message message = new Message(realm, content);
                MessageActionDialogFragment.newInstance(getFragmentManager(),
                        message.getUser().isSelf(), MessageType.fromApiString(message.db.getType()), content.getSyncState(),
                        content, ChatRoomView.this);
            }

            @Override
            public void onAvatarClick(String uid) {
                NewUserProfileActivity.startInstance(getContext(), uid);
            }

            @Override
            public void onFailedClick(MessageDB content) {
                // This view is the dialog's delegate, so the user's choice comes back to
                // messageRetry.
                MessageRetryDialogFragment.newInstance(getFragmentManager(), content.get_id(), ChatRoomView.this);
            }
        };
    }

    /**
     * Has to run before setup, which reads tid, realm and spiceManager. Results are sorted by
     * thread segment, the order the scroll gap test depends on, and RxLifecycle ties the
     * subscription to this view's lifecycle.
     */
    public void subscribe(String tid, Realm realm, SpiceManager spiceManager) {
        this.tid = tid;
        this.realm = realm;
        this.spiceManager = spiceManager;

        MessageDBGetter.with().tidEqualTo(tid).sortByThreadSegment().getAsync(realm).compose(RxLifecycle.<RealmResults<MessageDB>>bindView(this)).subscribe(
                new BaseObserver<RealmResults<MessageDB>>() {
                    @Override
                    public void onNext(RealmResults<MessageDB> messageDBs) {
                        notifyMessagesChanged(messageDBs);
                    }
                }
        );
    }

    public AudioVisualizer getVisualizer() {
        return voiceVisualizer;
    }

    public void setup(String uid, String mid, int messageCount) {
        this.uid = uid;
        this.mid = mid;
        this.messageCount = messageCount;
        setupChat();
    }

    public void markAsRead() {
        com.syvavia.thread_.model.Thread.markAsRead(tid);
    }

    /**
     * Starts the network load, marks the thread read, requests the thread record, then attaches
     * the button to the list and thread so it can track new messages.
     */
    private void setupChat() {
        loadMessagesFromNetwork();
        markAsRead();
        Data.get(spiceManager, ThreadDB.class, tid);

        newMessagesButton.attachToRecyclerView(recyclerView);
        newMessagesButton.attachToThread(tid, realm);
    }

    private void loadMessagesFromNetwork() {
        // With no messages there is nothing to wait for, so the bar stops and no request goes out;
        // otherwise the query centres on the deep-linked message if there is one, or else uses the
        // thread id and count.
        if(messageCount == 0) {
            progressBar.progressiveStop();
        } else {
            if(mid != null) {
                com.syvavia.thread_.model.Message.query(this, spiceManager, mid);
            } else {
                com.syvavia.thread_.model.Message.query(this, spiceManager, tid, messageCount);
            }
        }
    }

    private void loadNewMissingMessagesFromNetwork(int f, int t) {
        long from = adapter.getItem(f).getThreadSegment();
        long to = adapter.getItem(t).getThreadSegment();

        // Caps a downward fill at 15 segments after from, e.g. 20 and 40 become 20 and 35; the
        // next scroll finds the rest of the gap.
        if(to - from > 15){
            to = from + 15;
        }

        com.syvavia.thread_.model.Message.query(this, spiceManager, tid, from, to);
    }

    private void loadPreviousMissingMessagesFromNetwork(int f, int t) {
        long from = adapter.getItem(f).getThreadSegment();
        long to = adapter.getItem(t).getThreadSegment();

        // Caps an upward fill by keeping the 15 segments just below to, the ones nearest the
        // visible row.
        if(to - from > 15){
            from = to - 15;
        }

        com.syvavia.thread_.model.Message.query(this, spiceManager, tid, from, to);
    }

    private void loadPreviousMessagesFromNetwork() {
        // Keyed by the segment of the first row, which the caller has checked is not 0.
        com.syvavia.thread_.model.Message.query(this, spiceManager, tid, adapter.getItem(0).getThreadSegment());
    }

    /**
     * Called with every query result. Once the adapter exists, it compares the result size with
     * cacheItems: one extra row is a live append, several are a bulk insert, and the same or fewer
     * count as an update.
     */
    private void notifyMessagesChanged(final List<MessageDB> results) {
        if(adapter != null) {
            // Exactly one more row than before, e.g. 10 cached and 11 now, is handled as a single
            // new message at the end.
            if(results.size() - 1 == cacheItems.size()) {
                final MessageDB lastMessage = results.get(results.size() - 1);
                // Another user's message arriving while the button is showing (the user has
                // scrolled up) does not move the list; the button is told the new segment instead.
                if(uid != null && !uid.equals(lastMessage.getUid()) && newMessagesButton.isShow()) {
                    adapter.notifyDataSetChanged();
                    newMessagesButton.notifyNewMessages(lastMessage.getThreadSegment());
                } else {
                    // A list not laid out yet, or with updates still to lay out (a full refresh there
                    // runs no animations), takes the row with no animation to end.
                    isAnimating = ViewCompat.isLaidOut(recyclerView) && !recyclerView.hasPendingAdapterUpdates();
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    scrollToLastItem();
                    newMessagesButton.hide();
                }
                // Reads the first stored account and marks the thread read only if the new message
                // was written by someone other than that account's user.
                AccountDBGetter.with().first().getAsync(realm).first().subscribe(new BaseObserver<AccountDB>() {
                    @Override
                    public void onNext(AccountDB accountDB) {
                        if(!Objects.equal(lastMessage.getUid(), accountDB.getUser().get_id())) {
                            markAsRead();
                        }
                    }
                });
            } else if(results.size() > cacheItems.size()) {
                // Several new rows at once, e.g. 10 cached and 14 now, are passed with the old
                // list so the adapter can work out the inserts.
                adapter.notifyItemInserted(new ArrayList<>(results), cacheItems);
            } else { // message update
                MessageDB lastMessage = null;
                if(results.size() > 0) {
                    lastMessage = results.get(results.size() - 1);
                }

                // A full refresh would cut a running insert animation short, so during one only a
                // trailing video row is refreshed, and onAnimationFinished does the full refresh
                // later.
                if(!isAnimating) {
                    adapter.notifyDataSetChanged();
                } else if(lastMessage != null) {
                    if(MessageType.fromApiString(lastMessage.getType()).equals(MessageType.VIDEO)){
                        // refresh only the last video item while an animation runs
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                }
            }
        } else {
            // The first result builds the adapter, so this branch runs only once per view.
            MessageCollection collection = new MessageCollection(results);
            MessageRendererBuilder rendererBuilder = new MessageRendererBuilder(realm, messageListener);
            adapter = new MessageRendererAdapter(rendererBuilder, collection, tid);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Headers are recomputed on every full refresh. headersDecoration is assigned
                    // below, but the adapter is attached only afterwards, so this cannot run
                    // before it exists.
                    headersDecoration.invalidateHeaders();
                }
            });

            headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
            hasUnread = adapter.hasUnreadBar();

            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(headersDecoration);
        }
        // Runs after every result, so a deep-linked message that arrives in a later result still
        // gets scrolled to.
        scrollToMessage();

        // A copy, because the next comparison needs the old size even if the live results object
        // changes.
        cacheItems = new ArrayList<>(results);
    }

    private void smoothScrollToLastItem() {
        // Animated scroll, used for taps; scrollToLastItem jumps straight there.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private void scrollToLastItem() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Priority is the deep-link message, then the unread position, then an initial jump to the
     * bottom. Once any of them fires, initialize is false and later results no longer move the
     * list.
     */
    private void scrollToMessage() {
        if(mid != null) { // Deep Linking
            int position = adapter.getItemPosition(mid);
            if(position != MessageRendererAdapter.UNKNOWN_POSITION) {
                recyclerView.scrollToPosition(position);
                // Cleared only when found, so a message not yet loaded is looked for again with
                // each new result.
                mid = null;
            }
            initialize = false;
        } else if(hasUnread) {
            // Needs at least two rows before it jumps to the unread index; hasUnread stays set
            // until then.
            if(adapter.getItemCount() - 1 > 0) {
                recyclerView.scrollToPosition(adapter.getUnreadIndex());
                hasUnread = false;
            }
            initialize = false;
        } else if(initialize) {
            if(adapter.getItemCount() > 0) {
                scrollToLastItem();
                initialize = false;
            }
        }
    }

    private FragmentManager getFragmentManager() {
        // Assumes the view sits in a FragmentActivity; any other context fails the cast.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    private void openLongText(MessageDB content) {
        ReadMoreIntent intent = new ReadMoreIntent(getContext()).addMessageId(content.get_id());
        getContext().startActivity(intent);
    }

    private void openImages(MessageDB content) {
        int count = adapter.getItemCount();
        ArrayList<String> urls = new ArrayList<>();
        // Defaults to the number of adapter rows when the tapped message is not among the
        // collected pictures.
        int startAt = count;
        // n counts only pictures that are not deleted, so it indexes urls. Rows [picture, text,
        // deleted picture, tapped picture] give two urls and startAt 1.
        for(int i = 0, n = 0; i < count; i++) {
            MessageDB messageDB = adapter.getItem(i);
            if("picture".equals(messageDB.getType())) {
                if(!messageDB.isDeleted()) {
                    urls.add(messageDB.getData());
                    if (content.get_id().equals(messageDB.get_id())) {
                        startAt = n;
                    }
                    n++;
                }
            }
        }
        Intent intent = new OpenImageViewerIntent(getContext()).add(urls).startAt(startAt);
        getContext().startActivity(intent);
    }

    private void openVideo(MessageDB content) {
        OpenVideoViewerIntent intent = new OpenVideoViewerIntent(getContext())
                .setVideoKey(content.getData())
                .setMessageId(content.get_id());
        getContext().startActivity(intent);
    }

    private void openFile(MessageDB content) {
        // normalizeMimeType lower-cases the type and drops any parameters after a semicolon before
        // the file is opened.
        String mimeType = Intent.normalizeMimeType(content.getMeta().getMimetype());

        FileManager fileManager = new FileManager(getContext(), getFragmentManager(), spiceManager, realm);
        fileManager.open(content.getData(), content.getMeta().getFilename(), mimeType);
    }

    private void openCommendation(MessageDB content) {
        CommendationDetailDialogFragment.startInstance(content.getData(), getFragmentManager());
    }

    private void openExtraActivity(MessageDB content) {
        // A non-empty form id wins over a task; with neither, the tap does nothing.
        if(content.getFormId() != null && !content.getFormId().isEmpty()) {
            OpenFormInformationIntent intent = new OpenFormInformationIntent(getContext()).setFormId(content.getFormId());
            getContext().startActivity(intent);
        } else if(content.getMeta() != null && content.getMeta().getTaskDB() != null) {
            Intent taskDetailIntent = new TaskDetailIntent(getContext(), content.getMeta().getTaskDB().get_id());
            getContext().startActivity(taskDetailIntent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The proximity listener and the headset receiver live only while the view is attached,
        // and onDetachedFromWindow removes both.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    headSetPlugState = intent.getIntExtra("state", -1);
                    // Applies the last proximity reading again at once, so unplugging the headset
                    // during playback reroutes audio without waiting for the sensor.
                    if (sensorEvent != null) {
                        onSensorChanged(sensorEvent);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sensorManager.unregisterListener(this);
        getContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY){
            sensorEvent = event;

            AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
            // Routing changes only while audio is playing and after a headset broadcast has given
            // a known state.
            if(audioPlayer.isPlaying() && headSetPlugState != -1) {
                if(headSetPlugState == 1) {
                    // With a headset plugged in, the speakerphone stays off whatever the sensor
                    // reads.
                    audioPlayer.setSpeakerphoneOn(false);
                    audioPlayer.setScreenOn(true);
                } else {
                    // A reading of 0 routes to the earpiece and turns the screen off; any other
                    // reading turns the speakerphone and the screen back on.
                    if (event.values[0] == 0f) {
                        audioPlayer.setSpeakerphoneOn(false);
                        audioPlayer.setScreenOn(false);
                    } else {
                        audioPlayer.setSpeakerphoneOn(true);
                        audioPlayer.setScreenOn(true);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Callbacks the renderers get from MessageRendererBuilder; the instance built in init sends
     * each one to the matching viewer, dialog or screen.
     */
    public interface MessageListener {
        void onClick(MessageDB content);

        void onLongClick(MessageDB content);

        void onAvatarClick(String uid);

        void onFailedClick(MessageDB content);
    }

    @Override
    public void messageEdit(String mid, String text) {
        // A new controller for this thread and Realm is made on each call, so subscribe must have
        // run first.
        ThreadViewController threadViewController = new ThreadViewController(tid, realm);
        threadViewController.updateData(text, mid);
    }

    @Override
    public void messageRetry(String mid) {
        ThreadViewController threadViewController = new ThreadViewController(tid, realm);
        threadViewController.retrySending(getContext(), mid);
    }

    @Override
    public void messageDelete(String mid) {
        ThreadViewController threadViewController = new ThreadViewController(tid, realm);
        threadViewController.deleteMessage(mid);
    }

    @Override
    public void copy(MessageDB content) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The stored data is decrypted with the message id before it is put on the clipboard as
        // plain text.
        ClipData clip = ClipData.newPlainText("copied_text", KMS.get().decrypt(content.get_id(), content.getData()));
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void edit(final MessageDB content) {
        // The edit dialog gets the decrypted text, and the edited result comes back through
        // messageEdit.
        MessageEditDialogFragment.newInstance(getFragmentManager(), content.get_id(), KMS.get().decrypt(content.get_id(), content.getData()), this);
    }

    @Override
    public void delete(final MessageDB content) {
         ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
            @Override
            public void run(boolean doConfirm) {
                // Deletes only when the user confirms; cancelling leaves the message as it is.
                if(doConfirm) {
                    ThreadViewController threadViewController = new ThreadViewController(tid, realm);
                    threadViewController.deleteMessage(content.get_id());
                }
            }
        }, getContext().getString(R.string.general_delete_message_dialog_title))
        .show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }
}
