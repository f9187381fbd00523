/*
 * Shows one topic thread: the poster, the title and details, vote, report and favorite controls,
 * an optional poll, and a sortable, paged comment list. onStart reads the thread id from the
 * intent and loads the thread and its poster from the local Realm. It then builds an
 * UnlockCommentCollection, registers for its query-state events and calls initView to fill the
 * screen; onStop tears the collection and comment adapter down, so every start rebuilds them.
 * While the activity is resumed, a Realm change listener refreshes the comments, counts, vote and
 * report state whenever the Realm changes. User actions call model methods, and their outcome
 * reaches the screen through that listener or through the callbacks passed to them.
 */
package com.syvavia.unlock.topic;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UnlockCommentCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.Poll;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.Models.SortOption;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.UserProfile.galleryView.GridSpacingItemDecoration;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.AnimationHelper;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.EkoScrollView;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Message;
import com.syvavia.unlock.topic.compose.ComposeCommentActivity;
import com.syvavia.unlock.topic.compose.UnlockEditTopicActivity;
import com.syvavia.unlock.topic.poll.PollResultRecyclerviewAdapter;
import com.syvavia.unlock.topic.poll.TopicPollRecyclerviewAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import io.realm.RealmChangeListener;

import java.util.List;

/**
 * Acts as the delegate of the comment adapter, the scroll listener of scrollView, and the
 * selection listener of the sort spinner. The callbacks for all three are near the end of the
 * class.
 */
public class TopicActivity extends BaseActivity
        implements CommentRecyclerviewAdapter.UnlockCommentDelegate,
        EkoScrollView.OnEkoScrollListener, AdapterView.OnItemSelectedListener {

    @Bind(R.id.comment_recyclerview)
    RecyclerView commentRecyclerView;

    @Bind(R.id.comment_header_textview)
    TextView commentCountDividerTextView;

    @Bind(R.id.upvote_button)
    View upvoteContainer;

    @Bind(R.id.upvote_textview)
    TextView upvoteTextView;

    @Bind(R.id.upvote_image)
    ImageView upvoteImageView;

    @Bind(R.id.poster_imageview)
    ImageView posterImageView;

    @Bind(R.id.poster_name_textview)
    TextView posterNameTextView;

    @Bind(R.id.poster_title_textview)
    TextView posterTitleTextView;

    @Bind(R.id.poster_post_time_textview)
    TextView posterTimeTextView;

    @Bind(R.id.question_details_textview)
    TextView topicDetailTextView;

    @Bind(R.id.question_title_textview)
    TextView topicTitleTextView;

    @Bind(R.id.preview_poll_recyclerview)
    RecyclerView pollRecyclerView;

    @Bind(R.id.topic_poll_container)
    View pollContainer;

    @Bind(R.id.topic_image_recyclerview)
    RecyclerView imagePreviewRecyclerView;

    @Bind(R.id.poll_loader_container)
    View pollLoaderContainer;

    @Bind(R.id.topic_poll_with_choice_container)
    View pollResultContainer;

    @Bind(R.id.result_poll_recyclerview)
    RecyclerView pollResultRecyclerView;

    @Bind(R.id.whats_hot_chart_container)
    View pollInfoContainer;

    @Bind(R.id.whats_hot_viewer_textview)
    TextView viewerCountTextView;

    @Bind(R.id.whats_hot_comment_textview)
    TextView commentCountTextView;

    @Bind(R.id.whats_hot_chart_textview)
    TextView pollCountTextView;

    @Bind(R.id.topic_scrollview)
    EkoScrollView scrollView;

    @Bind(R.id.button_create_topic)
    FloatingActionButton commentFab;

    @Bind(R.id.imageView22)
    ImageView reportImageView;

    @Bind(R.id.textView20)
    TextView reportTextView;

    @Bind(R.id.expandableLayout)
    ExpandableRelativeLayout contentExpandableLayout;

    @Bind(R.id.overlayText)
    TextView overLayTextView;

    @Bind(R.id.read_more_button)
    View readMoreButton;

    @Bind(R.id.white_progressbar)
    View whiteProgressBar;

    @Bind(R.id.green_progressbar)
    View greenProgressBar;

    @Bind(R.id.imageView12)
    ImageView favoriteView;

    @Bind(R.id.favoriteProgress)
    View favoriteProgress;

    @Bind(R.id.comment_progressbar)
    View commentProgressBar;

    @Bind(R.id.spinner)
    Spinner spinner;

    @Bind(R.id.textView2)
    TextView titleTextView;

    @Bind(R.id.imageView11)
    ImageView backButton;

    /**
     * Kept in a field so the anonymous listener can pass itself to the remove call inside its own
     * onGlobalLayout.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    UnlockCommentCollection collection;
    ThreadDB threadDB;
    User user;

    CommentRecyclerviewAdapter commentRecyclerviewAdapter;
    TopicPollRecyclerviewAdapter topicPollRecyclerviewAdapter;

    RealmChangeListener realmChangeListener;
    ArrayAdapter<String> spinnerArrayAdapter;

    /**
     * Remembers the decoration added last, so presentTopicData can remove it before adding a fresh
     * one. Without this, each onStart would add another decoration and stack the grid spacing.
     */
    private RecyclerView.ItemDecoration imageSpacingDecoration;

    /**
     * The API key of the current comment sort. It starts as "score", is replaced in
     * onItemSelected, and survives stop and start, so a restart reloads comments in the last
     * chosen order.
     */
    String sortOption = "score";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters here. getExtras must set threadDB before the poster is looked up by
     * threadDB.getUid(). The collection must exist before initView, because the comment adapter is
     * built from it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getExtras();
        UserDB userDB = UserDBGetter.with()._idEqualTo(threadDB.getUid()).get();
        user = new User(getRealm(), userDB);
        collection = new UnlockCommentCollection(getRealm(), threadDB.get_id());
        // Registration lets onEventMainThread receive QueryState events. It is balanced by the
        // unregister in onStop.
        collection.queryStateEventBus.register(this);

        collection.setupAndLoadInitialDataWithThread(sortOption);
        initView();
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_unlock_topic;
    }

    /**
     * Looks up the thread by the id passed in the "com.syvavia.eko.THREAD_ID" extra. Every later
     * step dereferences threadDB, so the thread must already be in the local Realm when the screen
     * opens.
     */
    private void getExtras() {
        String threadId = getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
        threadDB = ThreadDBGetter.with()
                ._idEqualTo(threadId)
                .get(getRealm());
    }

    /**
     * Fills the header, topic and poll sections before attaching the comment adapter and the sort
     * spinner. The title bar shows the human title that matches the thread's type string.
     */
    private void initView() {

        scrollView.setOnEkoScrollListener(this);

        validateFavorite();
        presentUserData();
        presentTopicData();

        commentRecyclerviewAdapter = new CommentRecyclerviewAdapter(this, getRealm(), collection);
        commentRecyclerviewAdapter.setDelegate(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setAdapter(commentRecyclerviewAdapter);

        // The spinner's titles come from SortOption.getSortOptionTitle, but onItemSelected maps a
        // position through SortOption.getSortOptions(true). Both lists must list the options in
        // the same order, or a pick sorts by a different key.
        spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.unlock_spinner_item, SortOption.getSortOptionTitle(this));
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);

        posterImageView.requestFocus();

        String questionType = getTypeTitle(threadDB.getType());

        titleTextView.setText(questionType);

        backButton.setColorFilter(ColorFilters.ActionColor());
        commentFab.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
    }

    private void validateFavorite(){

        // A filled star means the thread is a favorite and an outlined star means it is not. The
        // action-color filter is reapplied because the drawable changes with each call.
        favoriteView.setImageResource( threadDB.isFavorite() ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_border_white_24dp );
        favoriteView.getDrawable().setColorFilter(ColorFilters.ActionColor());
    }

    private void presentUserData() {

        GlideUtil.load(this, user.db.getAvatar())
                .placeholder(getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(posterImageView);

        posterNameTextView.setText(user.fullName());
        posterTitleTextView.setText(user.db.getPosition());
        posterTimeTextView.setText(DateFormatter.HomeViewDateFormat(threadDB.getCreated()));
    }

    private void presentTopicData() {

        topicTitleTextView.setText(threadDB.getName());
        topicDetailTextView.setText(threadDB.getDetails());
        upvoteTextView.setText(String.valueOf(threadDB.getVotes()));

        setVoteStatus(threadDB.isVoted(), threadDB.getVotes());
        setReportStatus(threadDB.isReported(), isYourself(user.db.get_id()));

        // INVISIBLE rather than GONE, so the chart area keeps its space for non-poll threads.
        pollInfoContainer.setVisibility( (threadDB.getType().equals(ThreadType.UNLOCK_POLL.getTypeName())) ? View.VISIBLE : View.INVISIBLE );

        presentDataCount();
        // false means the poll appears without the fade-in used after a vote.
        getPoll(false);

        // Hides the grid when attachments are null or empty. Otherwise it shows them in a
        // three-column grid.
        if (!(threadDB.getAttachments() != null && threadDB.getAttachments().size() != 0)) {
            imagePreviewRecyclerView.setVisibility(View.GONE);
        } else {

            final int gridMargin = getResources().getDimensionPixelSize(R.dimen.grid_margin);
            if (imageSpacingDecoration != null) {
                imagePreviewRecyclerView.removeItemDecoration(imageSpacingDecoration);
            }
            // The span of 3 here must match the GridLayoutManager span below, or the spacing is
            // computed for the wrong column count.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, gridMargin, true);
            imagePreviewRecyclerView.addItemDecoration(gridSpacingItemDecoration);
            imageSpacingDecoration = gridSpacingItemDecoration;

            ImagePreviewRecyclerviewAdapter imagePreviewRecyclerviewAdapter = new ImagePreviewRecyclerviewAdapter(this, threadDB.getAttachments());
            imagePreviewRecyclerviewAdapter.setDeletable(false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            imagePreviewRecyclerView.setNestedScrollingEnabled(false);
            imagePreviewRecyclerView.setLayoutManager(gridLayoutManager);
            imagePreviewRecyclerView.setAdapter(imagePreviewRecyclerviewAdapter);
            imagePreviewRecyclerView.setVisibility(View.VISIBLE);
        }

        presentExpandableLayout();
    }

    /**
     * Sums the votes of every valid, non-null poll option; for example, options with 3, 0 and 5
     * votes give 8. With no poll or no options the count stays 0.
     */
    private void presentDataCount() {

        int pollCount = 0;
        if (threadDB.getPoll() !=null && threadDB.getPoll().getOptions() != null) {
            for (PollOptionDB optionDB : threadDB.getPoll().getOptions()){
                if (optionDB != null && optionDB.isValid()){
                    pollCount += optionDB.getVotes();
                }
            }
        }

        viewerCountTextView.setText(String.valueOf(threadDB.getOpenCount()));
        commentCountTextView.setText(String.valueOf(threadDB.getMessageCount()));
        pollCountTextView.setText(String.valueOf(pollCount));
        commentCountDividerTextView.setText(
                getString(R.string.unlock_question_comment_section_header, String.valueOf(threadDB.getMessageCount()))
        );
    }

    private void presentExpandableLayout() {

        // A global layout listener fires on every layout pass. This one removes itself after the
        // first pass, so the collapse to the overlay's height happens only once per call.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Collapse the content to the overlay's height once it has been laid out
                contentExpandableLayout.move(overLayTextView.getHeight(), 0L, null);

                // removeGlobalOnLayoutListener is the older name that devices below API 16
                // provide; removeOnGlobalLayoutListener exists only from API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    overLayTextView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
                } else {
                    overLayTextView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                }

            }
        };

        overLayTextView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        // Posted so the line count is read after topicDetailTextView has laid out its new text.
        // Before layout, getLineCount returns 0, which would always take the expand branch.
        topicDetailTextView.post(new Runnable() {
            @Override
            public void run() {

                // For example, 12 lines shows "read more" and keeps the content collapsed. Exactly
                // 10 lines hides the button and expands the layout at once.
                if (topicDetailTextView.getLineCount() > 10) {
                    readMoreButton.setVisibility(View.VISIBLE);
                } else {
                    readMoreButton.setVisibility(View.GONE);
                    contentExpandableLayout.expand();
                }

            }
        });
    }

    /**
     * Shows the loader, refreshes the poll through Poll.getPoll, and calls presentPollData only
     * when the callback reports success. A thread with no poll just hides the choice container.
     */
    private void getPoll(final boolean hasAnimation) {

        if (threadDB.getPoll() != null) {

            pollLoaderContainer.setVisibility(View.VISIBLE);

            // The PollDB is fetched again by id from the Realm, so the Poll wraps the stored
            // record rather than the thread's embedded reference.
            PollDB pollDB = Poll.findById(getRealm(), threadDB.getPoll().get_id());
            Poll poll = new Poll(getRealm(), pollDB);
            poll.getPoll(new CallbackWithError() {
                @Override
                public void run(boolean success, String errorMessage) {
                    if (success) {
                        presentPollData(hasAnimation);
                    }
                }
            });

        } else {
            pollContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between two views of the poll. If no option is voted, it shows the choice list;
     * otherwise it shows the results. hasAnimation is true only on the path after a successful
     * vote, which fades the results in over 500 ms.
     */
    private void presentPollData(final boolean hasAnimation) {

        PollDB pollDB = Poll.findById(getRealm(), threadDB.getPoll().get_id());

        if (!isVotedPoll()) {

            // Kept in a field because submitPoll reads the selected option from it. A submit is
            // therefore possible only after this branch has run.
            topicPollRecyclerviewAdapter = new TopicPollRecyclerviewAdapter(this, pollDB);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            pollRecyclerView.setNestedScrollingEnabled(false);
            pollRecyclerView.setLayoutManager(linearLayoutManager);
            pollRecyclerView.setAdapter(topicPollRecyclerviewAdapter);

            pollContainer.setVisibility(View.VISIBLE);
            pollResultContainer.setVisibility(View.GONE);

        } else {

            PollResultRecyclerviewAdapter pollResultRecyclerviewAdapter = new PollResultRecyclerviewAdapter(this, pollDB);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            pollResultRecyclerView.setNestedScrollingEnabled(false);
            pollResultRecyclerView.setLayoutManager(linearLayoutManager);
            pollResultRecyclerView.setAdapter(pollResultRecyclerviewAdapter);

            if (hasAnimation) {
                AnimationHelper.fadeInAnimation(pollResultContainer, 500);
            } else {
                pollResultContainer.setVisibility(View.VISIBLE);
            }

            pollContainer.setVisibility(View.GONE);
        }

        pollLoaderContainer.setVisibility(View.GONE);
    }

    /**
     * Called with the vote state read right after Thread.vote, so it shows the green bar when that
     * read says voted and the white bar otherwise. The Realm change listener later hides both
     * bars.
     */
    private void setProgressBar(boolean isVoted) {
        if (isVoted) {
            greenProgressBar.setVisibility(View.VISIBLE);
            whiteProgressBar.setVisibility(View.GONE);
        } else {
            greenProgressBar.setVisibility(View.GONE);
            whiteProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true as soon as any option of the stored poll is marked voted. It needs a thread
     * poll that exists in the Realm with a non-null option list.
     */
    private boolean isVotedPoll() {

        boolean hasVoted = false;
        PollDB pollDB = Poll.findById(getRealm(), threadDB.getPoll().get_id());

        for (PollOptionDB pollOptionDB : pollDB.getOptions()) {
            if (pollOptionDB.isVoted()) {
                hasVoted = true;
                break;
            }
        }

        return hasVoted;
    }

    /**
     * Voted shows the filled border, theme-colored icon and theme-colored count. Not voted shows
     * the plain border, gray icon and inactive-color count.
     */
    private void setVoteStatus(boolean isVoted, int voteCount) {

        upvoteContainer.setBackgroundDrawable(getResources().getDrawable(
                isVoted ? R.drawable.upvoted_rounded_border : R.drawable.upvote_rounded_border
        ));

        upvoteImageView.setColorFilter(isVoted ? ColorFilters.ThemeColor() : ColorFilters.Gray());
        upvoteTextView.setTextColor(isVoted ? CustomNetworkValues.ThemeColor() : getResources().getColor(R.color.inactive_color));
        upvoteTextView.setText(String.valueOf(voteCount));
    }

    /**
     * For someone else's topic, the button reads "report" and turns the notification color once
     * reported. For your own topic, the icon is hidden and the label becomes "edit", which matches
     * didClickReport opening the edit screen.
     */
    private void setReportStatus(boolean isReported, boolean isUrself) {

        if (!isUrself){
            reportImageView.setVisibility(View.VISIBLE);

            reportTextView.setText(getString(R.string.unlock_report_button));
            reportImageView.setColorFilter(getResources().getColor(isReported ? R.color.notification_color : R.color.inactive_color));
            reportTextView.setTextColor(getResources().getColor(isReported ? R.color.notification_color : R.color.inactive_color));

        } else {
            reportImageView.setVisibility(View.GONE);
            reportTextView.setTextColor(getResources().getColor(R.color.inactive_color));
            reportTextView.setText(getString(R.string.general_edit));
        }
    }

    /**
     * Receives the collection's QueryState events after the register in onStart. The comment
     * progress bar is visible only while the state is Querying.
     */
    public void onEventMainThread(QueryState queryState) {
        commentProgressBar.setVisibility(queryState.equals(QueryState.Querying) ? View.VISIBLE : View.GONE);
    }

    private void presentReportMessageDialog(final String messageId, final boolean isReported) {
        ConfirmDialogFragmentV4 dialog = new ConfirmDialogFragmentV4();
        dialog = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean doConfirm) {
                // The report is sent only when the user confirms the dialog.
                if (doConfirm) {
                    reportMessage(messageId, isReported);
                }
            }
        },
                getString(R.string.unlock_report_button),
                getString(R.string.unlock_report_alert_comment)
        );

        dialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    private void presentReportThreadDialog() {
        ConfirmDialogFragmentV4 dialog = new ConfirmDialogFragmentV4();
        dialog = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean doConfirm) {
                if (doConfirm) {
                    com.syvavia.thread_.model.Thread.report(threadDB.get_id());
                }
            }
        },
                getString(R.string.unlock_report_button),
                getString(R.string.unlock_report_alert_question)
        );

        dialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * Votes for the option currently picked in the choice list. On success, the poll is reloaded
     * with animation, which now takes the results branch.
     */
    private void submitPoll() {

        Poll poll = new Poll(getRealm(), threadDB.getPoll());
        poll.vote(topicPollRecyclerviewAdapter.getCurrentOption(), new CallbackWithError() {
            @Override
            public void run(boolean success, String errorMessage) {

                if (success) {
                    getPoll(true);
                }
            }
        });
    }

    /**
     * Already reported messages are not reported again.
     */
    private void reportMessage(String messageId, boolean isReported) {
        if (!isReported)
            Message.report(messageId);
    }

    /**
     * Compares userId with the user of the first stored account. It returns false when that
     * account has no user.
     */
    private boolean isYourself(String userId) {

        UserDB userDB = AccountDBGetter.with()
                .first().get()
                .getUser();

        return userDB != null && userDB.get_id().equals(userId);
    }

    private String getTypeTitle(String type) {
        int titleRes = ThreadType.fromApiString(type).getTypeTitle();
        return getString(titleRes);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new listener is made on each resume and removed in onPause, so at most one is
        // registered at a time.
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                // The comment list is refreshed on every Realm change, even when the thread itself
                // is no longer valid.
                commentRecyclerviewAdapter.notifyDataSetChanged();

                // The check skips the thread views when the thread record has been deleted or
                // closed.
                if (threadDB != null && threadDB.isValid()) {
                    greenProgressBar.setVisibility(View.GONE);
                    whiteProgressBar.setVisibility(View.GONE);
                    setVoteStatus(threadDB.isVoted(), threadDB.getVotes());
                    setReportStatus(threadDB.isReported(), isYourself(user.db.get_id()));
                    presentDataCount();
                    topicTitleTextView.setText(threadDB.getName());
                    topicDetailTextView.setText(threadDB.getDetails());
                }
            }
        };

        getRealm().addChangeListener(realmChangeListener);
        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override
    protected void onPause() {
        if (realmChangeListener != null) {
            getRealm().removeChangeListener(realmChangeListener);
            realmChangeListener = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The topic is marked as read each time the screen stops, not only when it closes.
        com.syvavia.thread_.model.Thread.markTopicAsRead(threadDB.get_id());
        // onStart builds a new collection and comment adapter each time, so the old ones are let go.
        commentRecyclerviewAdapter.cleanUp();
        collection.queryStateEventBus.unregister(this);
        collection.cleanUp();
    }

    @OnClick(R.id.imageView12)
    public void didClickFavourite(){

        // The star is swapped for a progress view until the request completes or fails.
        favoriteProgress.setVisibility(View.VISIBLE);
        favoriteView.setVisibility(View.INVISIBLE);

        // Requests the opposite of the current favorite state.
        com.syvavia.thread_.model.Thread.favorite(threadDB.get_id(),!threadDB.isFavorite())
                .subscribe(new BaseObserver<List<ThreadDB>>() {
                    @Override
                    public void onCompleted() {

                        // validateFavorite reads threadDB.isFavorite again, so both the star and
                        // the toast follow the state stored after the request.
                        validateFavorite();
                        Toast
                                .makeText(getBaseContext(),threadDB.isFavorite() ?R.string.unlock_favorite_message :R.string.unlock_unfavorite_message, Toast.LENGTH_SHORT)
                                .show();
                        favoriteProgress.setVisibility(View.INVISIBLE);
                        favoriteView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable e) {

                        Toast
                                .makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        favoriteProgress.setVisibility(View.INVISIBLE);
                        favoriteView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.button_create_topic)
    public void didClickComposeBar() {
        ComposeCommentActivity.startInstance(this, threadDB.get_id());
    }

    @OnClick(R.id.imageView11)
    public void didClickBack() {
        TopicActivity.this.finish();
    }

    @OnClick({R.id.whats_hot_upvote_container})
    public void diClickVote() {
        // A vote on your own topic only shows a toast. Otherwise the current vote is toggled.
        if (!isYourself(threadDB.getUid())){
            com.syvavia.thread_.model.Thread.vote(threadDB.get_id(), !threadDB.isVoted());
            setProgressBar(threadDB.isVoted());
        } else {
            Toast.makeText(this, "You can't vote your own topic", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.topic_report_button)
    public void didClickReport() {

        // For someone else's topic, the confirm dialog opens only if the topic is not yet
        // reported. For your own topic, the edit screen opens instead.
        if (!isYourself(threadDB.getUid())){
            if (!threadDB.isReported()) {
                presentReportThreadDialog();
            }
        } else {
            UnlockEditTopicActivity.startInstance(this, threadDB.get_id());
        }
    }

    @OnClick(R.id.compose_poll_add_button)
    public void didClickPollSubmit() {
        submitPoll();
    }

    @OnClick(R.id.read_more_button)
    public void didClickReadMore() {
        // The expansion is one-way; nothing shown here collapses the content again or brings back
        // the button and overlay.
        contentExpandableLayout.expand();
        readMoreButton.setVisibility(View.GONE);
        overLayTextView.setVisibility(View.GONE);
    }

    @OnClick(R.id.topic_poster_view)
    public void didClickPoster() {
        if (threadDB != null) {
            NewUserProfileActivity.startInstance(this, threadDB.getUid());
        }
    }

    /**
     * isUrself comes from the comment adapter. Your own comment gets a toast instead of a vote
     * toggle.
     */
    @Override
    public void onUpvoteClick(String messageId, boolean isVoted, boolean isUrself) {

        if (!isUrself){
            Message.vote(messageId, !isVoted);
        } else {
            Toast.makeText(this, "You can't vote your own comment", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReportClick(String messageId, boolean isReported) {

        // The message is read from the Realm only to check its author, so it must already be
        // stored.
        MessageDB messageDB = MessageDBGetter.with()
                ._idEqualTo(messageId)
                .get();

        if (!isYourself(messageDB.getUid())) {
            presentReportMessageDialog(messageId, isReported);
        } else {
            Toast.makeText(this, "You can't report your own comment", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTopicClick(String messageId) {

    }

    @Override
    public void onUserAvatarClick(String userId) {
        NewUserProfileActivity.startInstance(this, userId);
    }

    @Override
    public void onEditClick(String messageId) {
        ComposeCommentActivity.startInstance(this, threadDB.get_id(), messageId);
    }

    @Override
    public void didScrollToBottom() {
        // Reaching the bottom of scrollView pages in further comments with the current sort.
        collection.loadMoreMessages();
    }

    @Override
    public void didScrollToTop() {
        // The FAB and the comment_word view slide up only when the FAB is not already visible,
        // which avoids a repeat animation at the top.
        if (commentFab.getVisibility() != View.VISIBLE) {
            AnimationHelper.translateUpAnim(commentFab, 300);
            AnimationHelper.translateUpAnim(findViewById(R.id.comment_word), 300);
        }
    }

    @Override
    public void didScrollDown() {
        // The FAB and its label move together in every scroll callback, each over 300 ms.
        AnimationHelper.translateDownAnim(commentFab, 300);
        AnimationHelper.translateDownAnim(findViewById(R.id.comment_word), 300);
    }

    @Override
    public void didScrollUp() {
        AnimationHelper.translateUpAnim(commentFab, 300);
        AnimationHelper.translateUpAnim(findViewById(R.id.comment_word), 300);
    }

    @Override
    public void didScrollUnderActionBar() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner position indexes the option list, and its API key becomes the new sort.
        sortOption = SortOption.getSortOptions(true).get(position).getApiKey();
        // Reloads the comments from the first page with the new sort.
        collection.setupAndLoadInitialDataWithThread(sortOption);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
