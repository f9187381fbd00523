/*
 * Screen for creating a topic in a group. A send from the compose view builds a request from the
 * typed name, the group id from the launching intent and the server-adjusted current time, and
 * runs it through RoboSpice. The first result, the new thread's id, opens ThreadActivity for that
 * thread; an error shows a toast instead. The send button shows progress from the moment of
 * sending until either outcome.
 */
package com.syvavia.Group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.Models.request.ThreadCreateRequest;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.thread_.activity.ThreadActivity;
import com.syvavia.unlock.topic.CreateTopicData;

public class CreateTopicActivity extends BaseActivity
    implements NewComposeView.ComposeBarDelegate {

  private static final String SCREEN_LABEL = "CreateTopic";
  private static final String TAG = "CREATE_TOPIC_ACTIVITY";

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.composeView) NewComposeView composeTopicView;

  /**
   * Read from the launching intent's extra; it is null when the intent does not carry that extra.
   */
  private String groupId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_workspace_create_topic);
    ButterKnife.bind(this);

    toolbar.setTitle(R.string.workspace_create_topic);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    composeTopicView.setDelegate(this);
    composeTopicView.setButtonText(getResources().getString(R.string.workspace_create_general));

    setSupportActionBar(toolbar);

    groupId = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");

    // The back arrow closes this screen without creating anything.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    // Hides the soft keyboard when the screen leaves the foreground, so it does not stay open over
    // the next screen.
    Utilities.hideKeyboard(composeTopicView);
  }

  @Override
  public void sendClicked() {

    String threadName = composeTopicView.getText();
    // Server-adjusted time is used as the new topic's lastActivity, so it lines up with timestamps
    // from the server and not the device clock.
    long lastActivity = AppManager.getInstance().getServerAdjustedCurrentTime();
    CreateTopicData createTopicData = createThreadData(threadName, groupId, lastActivity);

    composeTopicView.getSendButton().showProgress(true);

    // first() takes only the first result, and the lifecycle binding stops the callbacks once the
    // activity's lifecycle ends, so a late response does not touch a finished screen.
    RoboSpice.with(Eko.get().getSpiceManager())
        .execute(new ThreadCreateRequest(createTopicData))
        .asObservable()
        .first()
        .compose(getProvider().bindToLifecycle())
        .subscribe(new BaseObserver<String>() {
          @Override public void onNext(String o) {
            super.onNext(o);
            // The emitted string is the new thread's id, passed on to open that thread.
            openThreadActivity(o);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            toastError();
          }
        });
  }

  private CreateTopicData createThreadData(String threadName, String groupId, long now) {
    CreateTopicData createTopicData = new CreateTopicData();
    createTopicData.setName(threadName);
    createTopicData.setGroupId(groupId);
    createTopicData.setLastActivity(now);
    return createTopicData;
  }

  /**
   * Resets the compose view before starting ThreadActivity; this activity is not finished, so Back
   * returns to an empty compose field.
   */
  private void openThreadActivity(String newThreadId) {
    composeTopicView.clearText();
    composeTopicView.getSendButton().showProgress(false);
    Intent threadIntent = new Intent(CreateTopicActivity.this, ThreadActivity.class);
    threadIntent.putExtra("com.syvavia.eko.THREAD_ID", newThreadId);
    startActivity(threadIntent);
  }

  private void toastError() {
    Toast.makeText(this, "Error while creating a topic, please try again",
        Toast.LENGTH_SHORT).show();
    composeTopicView.getSendButton().showProgress(false);
  }
}
