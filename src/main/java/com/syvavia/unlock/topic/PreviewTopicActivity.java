/*
 * Shows a read-only preview of an unlock topic before it is posted. The question, the images and
 * the optional poll options arrive as Serializable Intent extras via startInstance. onCreate reads
 * them and sets up the toolbar, and each onStart rebuilds the views and adapters from them.
 * Tapping post turns the question, the poll and the image ids into thread data and sends a create
 * request. On success it closes this screen and the compose screen; on failure it shows a toast.
 */
package com.syvavia.unlock.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Eko;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.ThreadAttachmentDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.UnlockQuestion;
import com.syvavia.Models.request.ThreadCreateRequest;
import com.syvavia.UserProfile.galleryView.GridSpacingItemDecoration;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.view.TintedButtonWithProgress;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.unlock.topic.compose.ComposePollRecyclerviewAdapter;
import com.syvavia.unlock.topic.compose.UnlockComposeTopicActivity;
import com.syvavia.unlock.topic.poll.PollPreviewRecyclerviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreviewTopicActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.preview_topic_recyclerview)
    RecyclerView imagePreviewRecyclerView;

    @Bind(R.id.preview_poll_recyclerview)
    RecyclerView pollRecyclerView;

    @Bind(R.id.preview_title_textview)
    TextView titleTextView;

    @Bind(R.id.preview_content_textview)
    TextView contentTextView;

    @Bind(R.id.topic_compose_poll_container)
    View pollContainer;

    @Bind(R.id.preview_warning_textview)
    TextView warningTextView;

    @Bind(R.id.preview_post_button)
    TintedButtonWithProgress nextButton;

    UnlockQuestion unlockQuestion;

    ArrayList<ImagePreviewRecyclerviewAdapter.ImageObject> imageObjects;

    ArrayList<ComposePollRecyclerviewAdapter.TextObject> pollObjects;

    /**
     * Both adapters stay null when the matching extra is missing, and didClickPost then posts
     * without a poll or attachments.
     */
    PollPreviewRecyclerviewAdapter pollPreviewRecyclerviewAdapter;

    ImagePreviewRecyclerviewAdapter imagePreviewRecyclerviewAdapter;

    GroupDB groupDb;


    public static void startInstance(Context context, UnlockQuestion unlockQuestion, ArrayList<ImagePreviewRecyclerviewAdapter.ImageObject> imageObjects, ArrayList<ComposePollRecyclerviewAdapter.TextObject> pollObjects) {
        Intent intent = new Intent(context, PreviewTopicActivity.class);
        intent.putExtra("questionObject", unlockQuestion);
        intent.putExtra("pollObjects", pollObjects);
        intent.putExtra("imageObjects", imageObjects);
        context.startActivity(intent);
    }

    /**
     * Without the poll extra, pollObjects is null after getExtras, so the poll section is hidden.
     */
    public static void startInstance(Context context, UnlockQuestion unlockQuestion, ArrayList<ImagePreviewRecyclerviewAdapter.ImageObject> imageObjects) {
        Intent intent = new Intent(context, PreviewTopicActivity.class);
        intent.putExtra("questionObject", unlockQuestion);
        intent.putExtra("imageObjects", imageObjects);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read here, before onStart, because initView dereferences unlockQuestion;
        // starting this activity without the question extra fails there.
        getExtras();
        presentToolBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen rebuilds both adapters from the
        // original extras.
        initView();
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_unlock_preview_topic;
    }

    private void getExtras() {
        // The casts assume the extras were put by startInstance; an absent extra yields null.
        unlockQuestion = (UnlockQuestion) getIntent().getSerializableExtra("questionObject");
        imageObjects = (ArrayList<ImagePreviewRecyclerviewAdapter.ImageObject>) getIntent().getSerializableExtra("imageObjects");
        pollObjects = (ArrayList<ComposePollRecyclerviewAdapter.TextObject>) getIntent().getSerializableExtra("pollObjects");
    }

    private void presentToolBar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle("Preview");
        setSupportActionBar(toolbar);
    }

    private void initView() {
        nextButton.setText(R.string.general_post);
        // The group is looked up in the local Realm by the question's group id. If it is absent,
        // the warning text is left unset and posting does nothing.
        groupDb = GroupDBGetter.with()._idEqualTo(unlockQuestion.getGroupId()).get(getRealm());
        if (groupDb != null) {
            String groupName = groupDb.getName();
            // The warning is formatted from the lower-cased type title, the group's user count and
            // its name.
            String type = getTypeTitle(unlockQuestion.getQuestionType()).toLowerCase();
            String countUser = String.valueOf(groupDb.getUserCount());
            warningTextView.setText(getString(R.string.unlock_preview_message,type,countUser,groupName));
        }
        titleTextView.setText(unlockQuestion.getQuestionTitle());
        contentTextView.setText(unlockQuestion.getQuestionDetails());
        pollContainer.setVisibility(pollObjects == null ? View.GONE : View.VISIBLE);
        imagePreviewRecyclerView.setVisibility(imageObjects == null ? View.GONE : View.VISIBLE);
        if (pollObjects != null) {
            pollPreviewRecyclerviewAdapter = new PollPreviewRecyclerviewAdapter(PreviewTopicActivity.this, pollObjects);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            pollRecyclerView.setNestedScrollingEnabled(false);
            pollRecyclerView.setLayoutManager(linearLayoutManager);
            pollRecyclerView.setAdapter(pollPreviewRecyclerviewAdapter);
        }
        if (imageObjects != null) {
            // Three columns match the adapter's cap of three items, so the images fit in one row.
            int spanCount = 3; // 3 columns
            int spacing = getResources().getDimensionPixelSize(R.dimen.grid_margin);
            boolean includeEdge = true;
            // The layout manager is only set further down, so it is null on the first run alone.
            // This keeps later onStart calls from stacking another spacing decoration each time.
            if (imagePreviewRecyclerView.getLayoutManager() == null) {
                imagePreviewRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
            }
            imagePreviewRecyclerviewAdapter = new ImagePreviewRecyclerviewAdapter(PreviewTopicActivity.this, imageObjects);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            imagePreviewRecyclerView.setNestedScrollingEnabled(false);
            imagePreviewRecyclerView.setLayoutManager(layoutManager);
            imagePreviewRecyclerView.setAdapter(imagePreviewRecyclerviewAdapter);
        }
    }

    @OnClick(R.id.preview_post_button)
    public void didClickPost() {
        // Without a group there is nothing to post to, so the click is ignored.
        if (groupDb != null) {
            PollDB pollDB = null;
            List<ThreadAttachmentDB> attachments = null;
            if (pollPreviewRecyclerviewAdapter != null) {
                pollDB = pollPreviewRecyclerviewAdapter.getPoll();
            }
            if (imagePreviewRecyclerviewAdapter != null) {
                attachments = imagePreviewRecyclerviewAdapter.getAttachment();
            }
            CreateUnlockTopicData createThreadData = com.syvavia.Models.Thread.createUnlockThreadWithData(groupDb,unlockQuestion.getQuestionTitle(),unlockQuestion.getQuestionDetails(),unlockQuestion.getQuestionType(), pollDB, attachments);
            nextButton.showProgress(true);
            // first() takes only the request's first result, so onNext runs at most once.
            RoboSpice.with(Eko.get().getSpiceManager()).execute(new ThreadCreateRequest(createThreadData)).asObservable().first().compose(getProvider().<String>bindToLifecycle()).subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    nextButton.showProgress(false);
                    finish();
                    // The compose screen is reached through its static field and finished too, so
                    // the user does not return to it; any exception from that call is ignored.
                    if(UnlockComposeTopicActivity.intance != null) {
                        try {
                            UnlockComposeTopicActivity.intance.finish();
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Progress is cleared before the toast so the button no longer shows as busy.
                    nextButton.showProgress(false);
                    Toast.makeText(PreviewTopicActivity.this, "Error while creating topic, please try again later", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation arrow acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private String getTypeTitle(String type) {
        // Maps the API type string to a title string resource.
        int typeResId = ThreadType.fromApiString(type).getTypeTitle();
        return getString(typeResId);
    }
}
