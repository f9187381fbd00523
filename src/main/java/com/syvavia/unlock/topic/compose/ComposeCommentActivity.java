/*
 * Screen where the user writes a comment for a thread, optionally starting from the text of an
 * existing message. onCreate reads the thread and message ids from the intent. onStart dims the
 * post button, attaches the activity as the field's text watcher and, the first time only, fills
 * the field from the stored message. After that, onResume and every text change set the button
 * from whether the field is empty. Posting hands the ids and text to Message.createComment and
 * closes the screen only when a comment id comes back.
 */
package com.syvavia.unlock.topic.compose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.Message;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.MessageDBGetter;
import com.google.common.base.Strings;

public class ComposeCommentActivity extends BaseActivity
    implements TextWatcher {

  @Bind(R.id.tintedEditText)
  EditText commentEditText;
  @Bind(R.id.comment_post_button)
  RelativeLayout postBotton;
  @Bind(R.id.toolbar)
  Toolbar toolbar;

  /**
   * Read from the intent extra in getExtras; it is null if the extra was not set.
   */
  String threadId;
  /**
   * Stays null unless the three-argument startInstance was used. When set, it triggers the prefill
   * and is passed on to createComment.
   */
  String messageId = null;
  /**
   * Keeps the prefill to once per instance, so a later onStart does not replace text the user has
   * already edited.
   */
  private boolean prefilled = false;

  /**
   * Starts the screen with no message id, so the field opens empty.
   */
  public static void startInstance(Context context, String threadId) {
    Intent intent = new Intent(context, ComposeCommentActivity.class);
    intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
    context.startActivity(intent);
  }

  /**
   * Also passes a message id; on first start the screen loads that message's data into the field.
   */
  public static void startInstance(Context context, String threadId,
      String messageId) {
    Intent intent = new Intent(context, ComposeCommentActivity.class);
    intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
    intent.putExtra("com.syvavia.eko.MESSAGE_ID", messageId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extras must be read here, before onStart calls initView, so that messageId is known when
    // the prefill check runs.
    getExtras();
    setToolbar();
  }

  @Override protected void onStart() {
    super.onStart();
    // Runs on every start, so the watcher setup and the keyboard request repeat each time the
    // screen comes back.
    initView();
  }

  @Override protected int getActivityLayoutRes() {
    return R.layout.activity_unlock_reply_comment;
  }

  private void getExtras() {
    threadId = getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
    messageId = getIntent().getStringExtra("com.syvavia.eko.MESSAGE_ID");
  }

  private void setToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(getString(R.string.unlock_comment_title));
    setSupportActionBar(toolbar);
  }

  private void initView() {
    // The button starts disabled; onResume, which follows onStart, and the prefill both
    // re-evaluate it from the current text.
    postBotton.setAlpha(0.4f);
    postBotton.setClickable(false);
    // The watcher is added before the prefill below, so appending the stored text enables Post.
    // It is taken off first, as this runs on every start.
    commentEditText.removeTextChangedListener(this);
    commentEditText.addTextChangedListener(this);
    commentEditText.requestFocus();
    if (messageId != null && !prefilled) {
      prefilled = true;
      // Looks up the stored message with this id and takes its data as the starting text.
      String text = MessageDBGetter.with()._idEqualTo(messageId).get().getData();
      // The field is cleared and the text appended while the watcher is attached, so onTextChanged
      // sees the new length and enables Post when the text is not empty.
      commentEditText.setText("");
      commentEditText.append(text);
    }
    Utilities.showKeyboard(commentEditText);
  }

  @OnClick(R.id.comment_post_button)
  public void didClickPost() {
    String text = commentEditText.getText().toString();
    // A null id leaves the screen open with the text still in place, so the user can tap Post
    // again.
    String commentId = Message.createComment(getRealm(), threadId, messageId, text);
    if (commentId != null) {
      Utilities.hideKeyboard(getCurrentFocus());
      finish();
    }
  }

  /**
   * The inactive state, alpha 0.4 and not clickable, matches the initial state set in initView.
   */
  private void setPostBotton(boolean active) {

    if (!active) {
      postBotton.setAlpha(0.4f);
      postBotton.setClickable(false);
    } else {
      postBotton.setAlpha(1f);
      postBotton.setClickable(true);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // The button state is taken from the field's length; for example, coming back to an empty
    // field leaves Post dimmed.
    String commentText = commentEditText.getText().toString();
    commentText = Strings.nullToEmpty(commentText);
    setPostBotton(commentText.length() > 0);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean isHandled;
    switch (item.getItemId()) {
      // The back arrow set as the toolbar's navigation icon arrives here as the home item. The
      // keyboard is hidden before leaving the screen.
      case android.R.id.home:
        Utilities.hideKeyboard(getCurrentFocus());
        onBackPressed();
        isHandled = true;
        break;
      default:
        isHandled = super.onOptionsItemSelected(item);
        break;
    }
    return isHandled;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Any content enables Post, even whitespace: a single space has length 1.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    setPostBotton(s.length() != 0);
  }

  @Override public void afterTextChanged(Editable s) {

  }
}
