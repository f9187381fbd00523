/*
 * Shows one group's forum: a header with the group's cover, name and follower count, a
 * leaderboard, a sort spinner and a paged list of topic threads. onCreate reads the group id from
 * the intent, loads the group record, and starts the first thread load with the "score" sort
 * before initView wires the views. The activity listens to three sources: the topic adapter (vote,
 * report, open), the scroll view (paging plus header and button animations) and the spinner, which
 * re-queries with the chosen sort. A floating button opens a sheet of create actions, and
 * integration points can add entries to it. onDestroy marks the group as read and releases the
 * adapter and the event-bus registration.
 */
package com.syvavia.unlock.forum;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UnlockThreadCollection;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.SortOption;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.AnimationHelper;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.EkoScrollView;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.AnimatedFabFrameLayout;
import com.syvavia.eko.Views.TextAndIconActionMenu;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.syvavia.integration.IntegrationPointIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.unlock.collaboration.CollborationBoardActivity;
import com.syvavia.unlock.leaderboardView.LeaderBoardView;
import com.syvavia.unlock.topic.TopicActivity;
import com.syvavia.unlock.topic.compose.UnlockComposeTopicActivity;
import com.syvavia.unlock.topic.recylerviewAdapter.UnlockTopicPresenter;
import com.syvavia.unlock.topic.recylerviewAdapter.UnlockTopicRecyclerviewAdapter;
import com.gordonwong.materialsheetfab.animations.EkoMaterialSheetFab;

import java.util.Iterator;
import java.util.List;

public class ForumActivity extends BaseActivity implements UnlockTopicPresenter.onTopicClickListener, EkoScrollView.OnEkoScrollListener, AdapterView.OnItemSelectedListener{

    @Bind(R.id.topics_recylcerview)
    RecyclerView topicsRecylcerView;

    @Bind(R.id.forum_scrollview)
    EkoScrollView scrollView;

    @Bind(R.id.background_imageview)
    ImageView imageView;

    @Bind(R.id.title_textview)
    TextView titleTextView;

    @Bind(R.id.subtitle_textview)
    TextView subTitleTextView;

    @Bind(R.id.custom_bar_bg)
    View actionBarBg;

    @Bind(R.id.create_chat_fab)
    AnimatedFabFrameLayout mAnimatedFab;

    @Bind(R.id.button_create_topic)
    FloatingActionButton createFab;

    @Bind(R.id.sheet_create_topic)
    View mSheetView;

    @Bind(R.id.create_layout)
    ViewGroup mCreateLayout;

    @Bind(R.id.sheet_overlay)
    View mOverlayView;

    @Bind(R.id.leaderboard_view)
    LeaderBoardView leaderBoardView;

    @Bind(R.id.welcome_layout)
    View welcomeLayout;

    @Bind(R.id.spinner)
    Spinner spinner;

    /**
     * Holds the sort titles; a spinner position is used as an index into
     * SortOption.getSortOptions(false).
     */
    ArrayAdapter<String> spinnerArrayAdapter;

    /**
     * Taken from the intent in onCreate; every query, compose screen and board screen is scoped to
     * it.
     */
    String groupId;

    /**
     * Created in setupCreateSheet, so onResume and onBackPressed check it for null before use.
     */
    EkoMaterialSheetFab<AnimatedFabFrameLayout> mSheet;

    GroupDB groupDB;

    UnlockThreadCollection collection;

    UnlockTopicRecyclerviewAdapter unlockTopicRecyclerviewAdapter;

    /**
     * The API key passed to the collection; onItemSelected replaces it.
     */
    String sortOption = "score"; // default option is fixed to score

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        groupDB = GroupDBGetter.with()._idEqualTo(groupId).get();
        collection = new UnlockThreadCollection(getRealm());
        // The welcome layout is handed to the collection before loading starts; initView hides it
        // right after.
        collection.setEmptyStateView(welcomeLayout);
        // The lifecycle transformer from getProvider() lets the load subscription be tied to this
        // activity's lifecycle.
        collection.setupAndLoadInitialDataWithGroup(groupId, sortOption, getProvider().bindToLifecycle());
        // initView must run after the collection exists, because presentRecyclerView passes the
        // collection to the adapter.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_unlock_forum;
    }

    private void initView() {
        createFab.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
        scrollView.setOnEkoScrollListener(this);
        welcomeLayout.setVisibility(View.GONE);
        leaderBoardView.setActivityProvider(getProvider());
        leaderBoardView.setData(getRealm(), groupId, UnlockBoardType.GROUP_BOARD.getBoardType());
        CoverPhotos.loadCover(groupDB.getPicture(), imageView);
        titleTextView.setText(groupDB.getName());
        // Counts above 1 use the plural string and any other count uses the singular one. For
        // example, 5 gives x_followers formatted with 5, while both 1 and 0 use 1_follower.
        String followerCount = getString(groupDB.getUserCount() > 1?R.string.unlock_hub_subtitle_x_followers:R.string.unlock_hub_subtitle_1_follower, groupDB.getUserCount());
        subTitleTextView.setText(followerCount);
        setupCreateSheet();
        presentRecyclerView();
        // The spinner is set up last. Android spinners usually report their initial selection
        // after layout, so onItemSelected can run once for position 0 and reload with that
        // option's key.
        presentFilterSpinner();
    }

    private void presentFilterSpinner() {
        // The title order must match getSortOptions(false); otherwise the position in
        // onItemSelected maps to the wrong API key.
        spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.unlock_spinner_item,SortOption.getSortOptionTitle(this));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    private void presentRecyclerView() {
        unlockTopicRecyclerviewAdapter = new UnlockTopicRecyclerviewAdapter(this,getRealm(),collection,groupDB.getName());
        unlockTopicRecyclerviewAdapter.setUnlockTopicDelegate(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Nested scrolling is off so the outer EkoScrollView does the scrolling, and its
        // didScrollToBottom callback drives paging.
        topicsRecylcerView.setNestedScrollingEnabled(false);
        topicsRecylcerView.setLayoutManager(linearLayoutManager);
        topicsRecylcerView.setAdapter(unlockTopicRecyclerviewAdapter);
    }

    private void setupCreateSheet() {
        int sheetColor = getResources().getColor(R.color.dialog_bg);
        mSheet = new EkoMaterialSheetFab<>(mAnimatedFab, mSheetView, mOverlayView, sheetColor, sheetColor);

        // Each intent returned for ACTION_HOME becomes a menu row, appended to mCreateLayout after
        // the rows already in the layout. An empty list adds nothing.
        final List<IntegrationPointIntent> intents =
                IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.ACTION_HOME, mSheetView);
        Iterator<IntegrationPointIntent> iterator = intents.iterator();
        while(iterator.hasNext()){
            final IntegrationPointIntent intent = iterator.next();
            IntegrationPointComponent ipc = intent.getComponent();

            TextAndIconActionMenu menu = new TextAndIconActionMenu(this);
            //Set data

            menu.setMenuText(ipc.getTitle().orNull());
            // An absent title or image is passed on as null.
            menu.setMenuIcon(ipc.getImage().orNull());

            mCreateLayout.addView(menu);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The integration action runs first, then the sheet closes. The loop variable
                    // is final so the listener can capture it.
                    intent.callOnClick();
                    mSheet.hideSheet();
                }
            });
        }
    }

    private boolean isYourself(String userId) {
        // Compares the session user's id with userId; when there is no session user, the result is
        // false.
        UserDB session = AccountDBGetter.with().first().get().getUser();
        return session != null && session.get_id().equals(userId);
    }

    private void setIsRead() {
        // Edits the group record and subscribes with an observer that only logs errors, so a
        // failed write does not interrupt the caller.
        GroupDBGetter.with()._idEqualTo(groupId)
                .edit()
                .setIsUnread(false)
                .execute()
                .subscribe(BaseObserver.logOnError());;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the create sheet when the activity comes back to the front, for example after
        // returning from a compose screen opened from it.
        if (mSheet != null && mSheet.isSheetVisible()) {
            mSheet.hideSheet();
        }

        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the group as read, then releases adapter resources and unsubscribes this activity
        // from the collection's query-state bus. The null checks cover fields that onCreate may
        // not have set.
        setIsRead();

        if (unlockTopicRecyclerviewAdapter != null) {
            unlockTopicRecyclerviewAdapter.cleanUp();
        }

        if (collection != null) {
            collection.queryStateEventBus.unregister(this);
        }


    }

    @Override
    public void onBackPressed() {

        // Back closes an open sheet first; only when the sheet is hidden or missing does it leave
        // the activity.
        if (mSheet != null) {
            final boolean hideSheet = mSheet.isSheetVisible();
            if (hideSheet) {
                mSheet.hideSheet();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }




    @OnClick(R.id.question_sheet)
    public void didClickCreateQuestion() {
        // The final flag is true only for the poll type; the question and share types pass false.
        UnlockComposeTopicActivity.startInstance(this, groupId, ThreadType.UNLOCK_QUESTION.getTypeName()
                , false);
    }

    @OnClick(R.id.poll_sheet)
    public void didClickCreatePollQuestion() {
        UnlockComposeTopicActivity.startInstance(this, groupId, ThreadType.UNLOCK_POLL.getTypeName()
                , true);
    }

    @OnClick(R.id.share_sheet)
    public void didClickCreateSharing() {
        UnlockComposeTopicActivity.startInstance(this, groupId, ThreadType.UNLOCK_SHARE.getTypeName()
                , false);
    }

    @OnClick(R.id.leaderboard_view)
    public void didClickLeaderBoard()
    {
        // The leaderboard view and its header (didClickLeaderBoardDesc) open the same board
        // screen.
        CollborationBoardActivity.startInstance(this,groupId,groupDB.getName());
    }

    @OnClick(R.id.imageView9)
    public void didClickBack()
    {
        finish();
    }

    @OnClick(R.id.leader_board_header)
    public void didClickLeaderBoardDesc(){
        CollborationBoardActivity.startInstance(this,groupId,groupDB.getName());

    }


    // Contract

    @Override
    public void onUpvoteClick(String threadId, boolean isVoted, boolean isUrself) {
        // The vote request sends the opposite of the current state, so a voted topic is unvoted.
        // Voting on your own topic only shows a toast.
        if(!isUrself){
            com.syvavia.thread_.model.Thread.vote(threadId, !isVoted);
        } else {
            Toast.makeText(this, "You can't vote your own topic", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReportClick(String threadId, boolean isReported) {
        ThreadDB threadDB = ThreadDBGetter.with()._idEqualTo(threadId).get();
        // Ownership is checked against the stored thread's uid. An already reported thread is
        // ignored without any message.
        if(!isYourself(threadDB.getUid())) {
            if(!isReported)
                presentReportDialog(threadId);
        }else {
            Toast.makeText(this, "You can't report your own topic", Toast.LENGTH_SHORT).show();
        }
    }

    private void presentReportDialog(final String threadId){
        ConfirmDialogFragmentV4 dialog = new ConfirmDialogFragmentV4();
        dialog = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean result) {

                // The thread is reported only when the dialog is confirmed; a cancel does nothing.
                if (result){
                    reportThread(threadId);
                }


            } }, getString(R.string.unlock_report_button),  getString(R.string.unlock_report_alert_question));

        dialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    private void reportThread(final String uuid) {
        com.syvavia.thread_.model.Thread.report(uuid);
    }

    @Override
    public void onTopicClick(String threadId) {
        Intent intent = new Intent(this, TopicActivity.class);
        // TopicActivity reads the thread id under this extra key.
        intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
        startActivity(intent);
    }


    @Override
    public void didScrollToBottom() {
        // Reaching the bottom asks the collection for the next page of threads.
        collection.loadMoreThreads();
    }

    @Override
    public void didScrollToTop() {
        // The action bar background fades out over 350 ms at the top and fades back in once
        // content scrolls under it.
        AnimationHelper.fadeOutAnimation(actionBarBg, 350);
    }

    @Override
    public void didScrollDown() {
        // The floating button slides down while scrolling down and back up while scrolling up,
        // over 300 ms each.
        AnimationHelper.translateDownAnim(mAnimatedFab, 300);
    }

    @Override
    public void didScrollUp() {
        AnimationHelper.translateUpAnim(mAnimatedFab, 300);
    }

    @Override
    public void didScrollUnderActionBar() {
        AnimationHelper.fadeInAnimation(actionBarBg, 350);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same option list as the spinner titles; for example, position 0
        // takes the first option's API key. The reload then scrolls to the leaderboard's top edge
        // so the list start is in view.
        sortOption = SortOption.getSortOptions(false).get(position).getApiKey();
        collection.setupAndLoadInitialDataWithGroup(groupId, sortOption, getProvider().bindToLifecycle());
        scrollView.smoothScrollTo(0,leaderBoardView.getTop());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
