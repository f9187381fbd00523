/*
 * Screen for composing a topic of a given thread type in a group: a title that must be 1 to 150
 * characters to post, an optional description, photos and, when enabled, a poll. onCreate reads
 * the group id, type and poll flag from the launching intent, then sets up the toolbar, hints,
 * photo grid and, if polls are on, the poll list, starting with the post button disabled. Title
 * edits, poll changes and the end of a photo upload all feed validateTopic, whose result switches
 * the post button between enabled and dimmed. Successful picker results arrive in
 * onActivityResult, which hands them to startUploadPhoto to show a placeholder and upload through
 * ImageService. Posting sends nothing itself: it packs the inputs into an UnlockQuestion and opens
 * the preview screen.
 */
package com.syvavia.unlock.topic.compose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.UnlockQuestion;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.UserProfile.galleryView.GridSpacingItemDecoration;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Views.TintedEditText;
import com.syvavia.unlock.topic.ImagePreviewRecyclerviewAdapter;
import com.syvavia.unlock.topic.PreviewTopicActivity;

public class UnlockComposeTopicActivity extends BaseActivity implements
        ThreadViewController.ThreadCreatedListener, ImagePreviewRecyclerviewAdapter.OnImageChangeListener, ComposePollRecyclerviewAdapter.OnPollChangeListener {
    /**
     * Public static handle to the current screen. It is set at the end of onCreate and cleared in
     * finish, so it is null before creation and after finishing.
     */
    public static UnlockComposeTopicActivity intance = null;

    /**
     * This key is shared by startInstance and getExtras, so both must agree on it.
     */
    private static final String INTENT_EXTRA_ENABLE_POLL = "enablePoll";

    @Bind(R.id.topic_compose_poll_container) View pollContainer;
    @Bind(R.id.compose_poll_recyclerview) RecyclerView pollRecyclerView;
    @Bind(R.id.option_bar_camera_textview) TextView photoCountTextView;
    @Bind(R.id.image_preview_recyclerview) RecyclerView imagePreviewRecyclerView;
    @Bind(R.id.compose_topic_title_edittext) TintedEditText titleEditText;
    @Bind(R.id.topic_content_edittext) EditText topicContentEditText;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.upload_progressbar_container) View progressbarContainer;
    @Bind(R.id.post_button) RelativeLayout postButton;
    @Bind(R.id.textcount_textview) TextView textCounterTextView;

    ImagePreviewRecyclerviewAdapter imagePreviewRecyclerviewAdapter;
    ComposePollRecyclerviewAdapter composePollRecyclerviewAdapter;

    String groupId;
    /**
     * This is only a default. getExtras overwrites it with the intent extra, which is null if the
     * caller left the extra out.
     */
    String thraedType = ThreadType.UNLOCK_QUESTION.getTypeName();
    boolean enablePoll = false;
    /**
     * Title length cached by titleTextWatcher. validateTopic reads this value rather than the
     * EditText.
     */
    int titleCount = 0;
    /**
     * Compared by reference in startUploadPhoto, so only the very same Uri object counts as a
     * repeat and skips a second placeholder.
     */
    Uri latestUri;
    /**
     * True while a loading placeholder sits in the grid and its upload has not finished. The
     * failure path uses it to decide whether to remove the last grid item.
     */
    boolean loadingImageAdded = false;

    /**
     * The extra keys used here must match the ones read in getExtras. For example, enablePoll true
     * makes onCreate build the poll list.
     */
    public static void startInstance(Context context, String groupId, String threadType, boolean enablePoll) {
        Intent intent = new Intent(context, UnlockComposeTopicActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", groupId);
        intent.putExtra("com.syvavia.eko.THREAD_TYPE", threadType);
        intent.putExtra(INTENT_EXTRA_ENABLE_POLL, enablePoll);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind must run before any view is touched. getExtras must run before
     * presentToolBar and presentBaseView, because both derive text resources from thraedType.
     * composePollRecyclerviewAdapter is only created when polls are enabled and stays null
     * otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_unlock_question);
        ButterKnife.bind(this);
        getExtras();
        presentToolBar();
        presentBaseView();
        // Post starts disabled because the title is empty and titleCount is 0.
        setPostButtonStatus(false);
        if (enablePoll) {
            createPollView();
        }
        intance = this;
    }

    /**
     * A missing poll extra defaults to false, so the poll list stays hidden.
     */
    private void getExtras() {
        groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        thraedType = getIntent().getStringExtra("com.syvavia.eko.THREAD_TYPE");
        enablePoll = getIntent().getBooleanExtra(INTENT_EXTRA_ENABLE_POLL, false);
    }

    /**
     * setSupportActionBar comes after the toolbar is configured. Once it is set, the navigation
     * arrow reaches onOptionsItemSelected as android.R.id.home.
     */
    private void presentToolBar() {
        int titleRes = ThreadType.fromApiString(thraedType).getTypeTitle();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
    }

    private void presentBaseView() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_margin);
        int hintTitleRes = ThreadType.fromApiString(thraedType).getTypeTopicHint();
        int hintDescRes = ThreadType.fromApiString(thraedType).getTypeDescHint();

        titleEditText.setHint(hintTitleRes);
        topicContentEditText.setHint(hintDescRes);
        titleEditText.setFoucusableBackground(true);
        titleEditText.addTextChangedListener(titleTextWatcher);

        // Three-column photo grid with spacing taken from the grid_margin dimension. The counters
        // start at "0/3" photos and "0/150" title characters.
        imagePreviewRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));
        imagePreviewRecyclerviewAdapter = new ImagePreviewRecyclerviewAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imagePreviewRecyclerView.setNestedScrollingEnabled(false);
        imagePreviewRecyclerView.setLayoutManager(gridLayoutManager);
        imagePreviewRecyclerView.setAdapter(imagePreviewRecyclerviewAdapter);
        // Registering this activity means removing an image calls onImageRemove, which refreshes
        // the photo count.
        imagePreviewRecyclerviewAdapter.setOnImageChangeListener(this);
        photoCountTextView.setText(0 + "/" + 3);
        textCounterTextView.setText(0 + "/" + 150);
    }

    /**
     * Shows the poll container and registers this activity on the new adapter, so poll edits and
     * removals reach onPollTextChange and onPollRemove.
     */
    private void createPollView() {
        pollContainer.setVisibility(View.VISIBLE);
        composePollRecyclerviewAdapter = new ComposePollRecyclerviewAdapter(this);
        composePollRecyclerviewAdapter.setOnPollChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pollRecyclerView.setNestedScrollingEnabled(false);
        pollRecyclerView.setLayoutManager(linearLayoutManager);
        pollRecyclerView.setAdapter(composePollRecyclerviewAdapter);
    }

    /**
     * Starting an upload only dims the button and leaves its clickable state as it was. Ending an
     * upload hides the progress view and recomputes alpha and clickability from validateTopic.
     */
    private void setUploadPhotoState(boolean isUploading) {
        if (isUploading) {
            progressbarContainer.setVisibility(View.VISIBLE);
            postButton.setAlpha(0.4f);
        }
        else {
            progressbarContainer.setVisibility(View.GONE);
            setPostButtonStatus(validateTopic());
        }
    }

    /**
     * Shows the adapter's item count over three. For example, two items display "2/3".
     */
    private void setPhotoCountTextView() {
        String photoCount = String.valueOf(imagePreviewRecyclerviewAdapter.getItemCount());
        photoCountTextView.setText(photoCount + "/" + 3);
    }

    /**
     * The dimmed state also blocks clicks, so the post handler cannot run until the topic is
     * valid.
     */
    private void setPostButtonStatus(boolean titleIsValid) {
        if (titleIsValid) {
            postButton.setAlpha(1.0f);
            postButton.setClickable(true);
        } else {
            postButton.setAlpha(0.4f);
            postButton.setClickable(false);
        }
    }

    /**
     * Example: titleCount 0 or 151 gives false, and 20 gives true. With polls enabled,
     * composePollRecyclerviewAdapter.validatePoll must also pass; that adapter exists whenever
     * enablePoll is true because onCreate created it.
     */
    public boolean validateTopic() {
        boolean isValid = true;
        if (enablePoll) {
            isValid = (titleCount > 0 && titleCount <= 150 && composePollRecyclerviewAdapter.validatePoll());
        } else {
            isValid = (titleCount > 0 && titleCount <= 150);
        }
        return isValid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is hidden when it holds no items, for example on first display before any photo
        // is picked.
        imagePreviewRecyclerView.setVisibility(imagePreviewRecyclerviewAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // The static handle is cleared right after super.finish so it no longer points at a
        // finishing screen.
        intance = null;
    }

    @Override
    public void threadCreated(String threadId) {
    }

    /**
     * Only the count text is refreshed. The post button state and the grid visibility are left
     * unchanged.
     */
    @Override
    public void onImageRemove() {
        setPhotoCountTextView();
    }

    /**
     * Each title edit updates the counter, caches the length and re-validates. For example, typing
     * "Hello" shows "5/150" and enables post when no poll is required.
     */
    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            textCounterTextView.setText(String.valueOf(s.length() + "/" + 150));
            titleCount = titleEditText.getText().length();
            setPostButtonStatus(validateTopic());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Both the adapter's own verdict and validateTopic must hold, and validateTopic calls
     * validatePoll again.
     */
    @Override
    public void onPollTextChange(boolean isValid) {
        setPostButtonStatus(isValid && validateTopic());
    }

    /**
     * After a choice is removed, the button state is recomputed from scratch.
     */
    @Override
    public void onPollRemove() {
        setPostButtonStatus(validateTopic());
    }

    /**
     * In airplane mode an error dialog is shown instead of the picker. Otherwise the picker opens
     * only while the grid holds fewer than three items, so at "3/3" a tap does nothing.
     */
    @OnClick(R.id.option_bar_camera_container)
    public void didClickAddPhoto() {
        if (NetUtil.isAirplaneModeOn()) {
            ErrorDialogFragment.newInstance("Device Disconnected")
                            .show(getSupportFragmentManager(),"com.syvavia.eko.ERROR_DIALOG");
        } else  if (imagePreviewRecyclerviewAdapter.getItemCount() < 3) {
            // onActivityResult acts only on the camera and gallery topic-photo request codes, not
            // on the code passed here.
            CameraGalleryDialogFragment cameraGalleryDialogFragment = CameraGalleryDialogFragment.newInstance(null, ImageRequestCode.ForUnlockTopicPhoto);
            cameraGalleryDialogFragment.show(getSupportFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
        }
    }


    /**
     * This call relies on composePollRecyclerviewAdapter, which exists only when polls are
     * enabled.
     */
    @OnClick(R.id.compose_poll_add_button)
    public void didClickAddChoice() {
        composePollRecyclerviewAdapter.addChoice();
    }

    /**
     * The poll data is passed only when polls are enabled and the adapter exists. Otherwise the
     * preview receives just the question and image list.
     */
    @OnClick(R.id.post_button)
    public void didClickPostButton() {

        String questionTitle = titleEditText.getText().toString();
        String questionDetails = topicContentEditText.getText().toString();
        UnlockQuestion unlockQuestion = new UnlockQuestion(groupId, questionTitle, questionDetails, thraedType);
        if (enablePoll && composePollRecyclerviewAdapter != null) {
            PreviewTopicActivity.startInstance(this, unlockQuestion, imagePreviewRecyclerviewAdapter.getImages(), composePollRecyclerviewAdapter.getPollData());
        } else {
            PreviewTopicActivity.startInstance(this, unlockQuestion, imagePreviewRecyclerviewAdapter.getImages());
        }
    }

    /**
     * Enters the uploading state before anything else, so the button is dimmed even when no Uri is
     * found and no placeholder is added.
     */
    public void startUploadPhoto(int requestCode, int resultCode, Intent imageReturnedIntent) {
        setUploadPhotoState(true);

        Uri uri = ImageService.getImageUri(requestCode, resultCode, imageReturnedIntent);
        // A null Uri, or the same Uri object as the last pick, adds no placeholder and leaves
        // loadingImageAdded unchanged.
        if (uri != null && uri != latestUri) {
            latestUri = uri;
            imagePreviewRecyclerviewAdapter.addLoadingImage(uri.toString(), true);
            loadingImageAdded = true;
        }

        // On success, the upload URL is added, the grid is shown, the upload state ends and the
        // count is refreshed. On failure, the upload state ends, the loading placeholder is
        // removed, and an error is shown unless stopped is set.
        ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent, new ImageService.FilePickerCallback() {
            @Override
            public void run() {
                if (url != null) {
                    // Clearing the flag before the real image is added means a later failure will
                    // not remove an item from this upload.
                    loadingImageAdded = false;
                    imagePreviewRecyclerviewAdapter.addImageUrl(url);
                    imagePreviewRecyclerView.setVisibility(View.VISIBLE);
                    setUploadPhotoState(false);
                    setPhotoCountTextView();
                } else {
                    setUploadPhotoState(false);
                    // The placeholder is taken to be the last grid item, so that item is removed.
                    // The count check keeps the index from becoming -1 on an empty grid.
                    if (loadingImageAdded && imagePreviewRecyclerviewAdapter.getItemCount() > 0) {
                        imagePreviewRecyclerviewAdapter.removeItem(imagePreviewRecyclerviewAdapter.getItemCount() - 1);
                    }
                    loadingImageAdded = false;
                    if (!stopped) {
                        getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG").commit();
                    }
                }
            }
        }, new ImageService.ThumbnailCallback() {
            @Override
            public void run() {
            }
        }, this, null, ImageService.AspectRatio.any());
    }

    /**
     * The toolbar's home arrow behaves like the back button. Every other item goes to the base
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean blnResult;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                blnResult = true;
                break;
            default:
                blnResult = super.onOptionsItemSelected(item);
                break;
        }
        return blnResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Log.e("OAR", "requestCode: "+requestCode+" resultCode: "+resultCode);

        // For the topic photo codes without RESULT_OK, the upload state ends. A cancelled pick
        // added no placeholder, so no preview item is removed.
        if(resultCode != Activity.RESULT_OK) {
            if(requestCode == ImageRequestCode.CameraForUnlockTopicPhoto || requestCode == ImageRequestCode.GalleryForUnlockTopicPhoto) {
                setUploadPhotoState(false);
            }
        }
        else {
            if(requestCode == ImageRequestCode.CameraForUnlockTopicPhoto || requestCode == ImageRequestCode.GalleryForUnlockTopicPhoto) {
                // Only successful results for the topic photo codes start an upload. Other request
                // codes are ignored here.
                startUploadPhoto(requestCode, resultCode, imageReturnedIntent);
            }
        }
    }
}
