/*
 * Lets the user change the title and details of a locally stored thread and save them for later
 * sync. startInstance puts the thread id in the launch intent; onCreate reads it and publishes the
 * activity in the static intance field, which finish clears. The first onStart loads the thread by
 * that id and fills the form, and the title watcher keeps a character counter and the post button
 * state in step. The post click writes the fields with SyncNeeded, then on completion asks for a
 * sync and closes. getExtras has to run before onStart, since the lookup depends on threadId.
 */
package com.syvavia.unlock.topic.compose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.UserProfile.galleryView.GridSpacingItemDecoration;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.TintedEditText;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.unlock.topic.ImagePreviewRecyclerviewAdapter;

import java.util.List;

public class UnlockEditTopicActivity extends BaseActivity implements ThreadViewController.ThreadCreatedListener {

    @Bind(R.id.compose_poll_recyclerview) RecyclerView pollRecyclerView;
    @Bind(R.id.option_bar_camera_textview) TextView photoCountTextView;
    @Bind(R.id.image_preview_recyclerview) RecyclerView imagePreviewRecyclerView;
    @Bind(R.id.compose_topic_title_edittext) TintedEditText titleEditText;
    @Bind(R.id.topic_content_edittext) EditText topicContentEditText;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.upload_progressbar_container) View progressbarContainer;
    @Bind(R.id.post_button) RelativeLayout postButton;
    @Bind(R.id.textcount_textview) TextView textCounterTextView;
    @Bind(R.id.topic_compose_poll_container) View pollContainer;

    /**
     * Set to this in onCreate and back to null in finish; being public and static, it can be read
     * from anywhere while the screen is open.
     */
    public static UnlockEditTopicActivity intance = null;

    ImagePreviewRecyclerviewAdapter imagePreviewRecyclerviewAdapter;
    /****** Variable declaration ******/
    String thraedType = ThreadType.UNLOCK_QUESTION.getTypeName();
    /**
     * Id of the thread being edited, read from the launch intent; both the initial load and the
     * save query the store by it.
     */
    String threadId;
    int titleCount = 0;


    public static void startInstance(Context context, String threadId){
        Intent intent = new Intent(context, UnlockEditTopicActivity.class);
        // This extra key must match the one read in getExtras, or threadId arrives null.
        intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        intance = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presentToolBar();
        // The adapter doubles as the already-initialised flag, so creating it anywhere else would
        // skip loading the thread.
        if (imagePreviewRecyclerviewAdapter == null) {
            presentBaseView();
        }
    }



    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_compose_unlock_edit_question;
    }

    private void getExtras(){
        threadId = getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
    }

    private void presentToolBar(){
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(getString(R.string.general_edit));
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call

    }




    /**
     * Fills both fields from the stored thread, then sets up a three-column image grid and the
     * title counter. This runs on the first onStart only, so the fields keep their current text
     * when the screen comes back into view.
     */
    private void presentBaseView(){
        final int spacing = getResources().getDimensionPixelSize(R.dimen.grid_margin);

        // The stored title and details are read once here; later edits live only in the fields
        // until didClickPostButton writes them.
        ThreadDB threadDB = ThreadDBGetter.with()._idEqualTo(threadId).get();
        titleEditText.setText(threadDB.getName());
        topicContentEditText.setText(threadDB.getDetails());
        titleEditText.setFoucusableBackground(true);
        // The watcher is added after setText, so filling the title from the store does not run it
        // and the post button keeps its layout state until the first edit.
        titleEditText.addTextChangedListener(titleTextWatcher);

        imagePreviewRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        imagePreviewRecyclerviewAdapter = new ImagePreviewRecyclerviewAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // With nested scrolling off, the grid scrolls with its parent instead of on its own.
        imagePreviewRecyclerView.setNestedScrollingEnabled(false);
        imagePreviewRecyclerView.setLayoutManager(gridLayoutManager);
        imagePreviewRecyclerView.setAdapter(imagePreviewRecyclerviewAdapter);

        // Example: a stored title of 42 characters shows "42/150".
        titleCount = titleEditText.getText().length();
        textCounterTextView.setText(titleCount + "/150");
    }


    /**
     * Full opacity and clickable for a valid title, 40% opacity and not clickable otherwise.
     */
    private void setPostButtonStatus(boolean titleIsValid){
        if(titleIsValid){
            postButton.setAlpha(1);
            postButton.setClickable(true);
        }else{
            postButton.setAlpha((float).4);
            postButton.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart always runs before onResume, so the adapter exists here; the preview grid is
        // hidden while it has no images.
        imagePreviewRecyclerView.setVisibility(imagePreviewRecyclerviewAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        intance = null;
    }

    /*** title edittext watcher ***/
    private TextWatcher titleTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing the 151st character shows "151/150" and disables posting; deleting
            // back to 150 enables it again, and an empty title disables it.
            textCounterTextView.setText(s.length() + "/150");
            titleCount = titleEditText.getText().length();
            setPostButtonStatus(titleCount > 0 && titleCount <= 150);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /*********** onClick Listener *******************/

    @OnClick(R.id.post_button)
    public void didClickPostButton(){
        // Text is read at click time, so whatever the fields hold then is saved; the details may
        // be empty.
        String questionTitle = titleEditText.getText().toString();
        String questionDetails = topicContentEditText.getText().toString();

        // Writes the edited title and details, sets SyncNeeded and stamps last activity with the
        // server-adjusted time. Only after the write completes is a sync requested and the screen
        // closed, so the sync sees the new values.
        ThreadDBGetter.with()
                ._idEqualTo(threadId)
                .edit()
                .setName(questionTitle)
                .setDetails(questionDetails)
                .setSyncState(SyncState.SyncNeeded)
                .setLastActivity(AppManager.getInstance().getServerAdjustedCurrentTime())
                .execute()
                .subscribe(new BaseObserver<List<ThreadDB>>(){
                    @Override public void onCompleted() {
                        SyncEventBus.notifySyncNeeded(ThreadDB.class);
                        Utilities.hideKeyboard(getCurrentFocus());
                        UnlockEditTopicActivity.this.finish();
                    }
                });
    }


    /*** toolbar onclick listener ***/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like the back key, then the keyboard is hidden using whichever view
                // has focus.
                onBackPressed();
                Utilities.hideKeyboard(getCurrentFocus());
                break;
            default:
                // Other items go to the base class, whose result reports whether they were
                // handled.
                bool = super.onOptionsItemSelected(item);
        }
        return bool;
    }



    @Override
    public void threadCreated(String threadId) {
    }
}
