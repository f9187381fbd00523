/*
 * Binds the edit-thread screen's views into the activity's fields and wires the post button, then
 * clears those fields again on unbind. bind first lets the base binder fill the inherited fields,
 * then for each of ten views looks it up by id, checks its type where needed and stores it. unbind
 * mirrors this, calling the base first and then nulling each field. The string passed with each
 * lookup names the field and is only used in the failure message.
 */
package com.syvavia.unlock.topic.compose;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedEditText;

public class UnlockEditTopicActivity$$ViewBinder<T extends UnlockEditTopicActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails if the id is absent from the layout and castView fails if the view is
    // not of the field's type, so a layout change that drops or retypes one of these ids breaks
    // binding when the screen starts.
    view = (View) finder.findRequiredView(source, R.id.compose_poll_recyclerview, "field 'pollRecyclerView'");
    target.pollRecyclerView = (RecyclerView) finder.castView(view, R.id.compose_poll_recyclerview, "field 'pollRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.option_bar_camera_textview, "field 'photoCountTextView'");
    target.photoCountTextView = (TextView) finder.castView(view, R.id.option_bar_camera_textview, "field 'photoCountTextView'");
    view = (View) finder.findRequiredView(source, R.id.image_preview_recyclerview, "field 'imagePreviewRecyclerView'");
    target.imagePreviewRecyclerView = (RecyclerView) finder.castView(view, R.id.image_preview_recyclerview, "field 'imagePreviewRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.compose_topic_title_edittext, "field 'titleEditText'");
    target.titleEditText = (TintedEditText) finder.castView(view, R.id.compose_topic_title_edittext, "field 'titleEditText'");
    view = (View) finder.findRequiredView(source, R.id.topic_content_edittext, "field 'topicContentEditText'");
    target.topicContentEditText = (EditText) finder.castView(view, R.id.topic_content_edittext, "field 'topicContentEditText'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.upload_progressbar_container, "field 'progressbarContainer'");
    // progressbarContainer and pollContainer are declared as plain View, so they are stored
    // without a cast.
    target.progressbarContainer = view;
    view = (View) finder.findRequiredView(source, R.id.post_button, "field 'postButton' and method 'didClickPostButton'");
    target.postButton = (RelativeLayout) finder.castView(view, R.id.post_button, "field 'postButton'");
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap does not call didClickPostButton twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.didClickPostButton();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textcount_textview, "field 'textCounterTextView'");
    target.textCounterTextView = (TextView) finder.castView(view, R.id.textcount_textview, "field 'textCounterTextView'");
    view = (View) finder.findRequiredView(source, R.id.topic_compose_poll_container, "field 'pollContainer'");
    target.pollContainer = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling each field drops the activity's references to the views; the fields must not be used
    // again until bind runs.
    target.pollRecyclerView = null;
    target.photoCountTextView = null;
    target.imagePreviewRecyclerView = null;
    target.titleEditText = null;
    target.topicContentEditText = null;
    target.toolbar = null;
    target.progressbarContainer = null;
    target.postButton = null;
    target.textCounterTextView = null;
    target.pollContainer = null;
  }
}
