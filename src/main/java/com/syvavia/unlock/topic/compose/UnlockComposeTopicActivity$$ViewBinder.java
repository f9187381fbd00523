/*
 * Binds the compose activity's layout views to its fields and connects three clickable views to
 * its handler methods, as a ButterKnife view binder. bind first runs the base binder, then looks
 * up each required view by id in source, casts it to the field's type and stores it on target. For
 * the post button, the add-photo container and the add-choice button it also installs debouncing
 * click listeners that call the target's methods. unbind runs the base unbind and then sets each
 * bound field back to null.
 */
package com.syvavia.unlock.topic.compose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

/**
 * The type parameter lets subclasses of the activity reuse these bindings. super.bind handles
 * whatever the base binder covers before these views are looked up.
 */
public class UnlockComposeTopicActivity$$ViewBinder<T extends UnlockComposeTopicActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every id here must exist under source: findRequiredView fails with an error naming the quoted
   * field or method description when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.compose_poll_recyclerview, "field 'pollRecyclerView'");
    target.pollRecyclerView = finder.castView(view, R.id.compose_poll_recyclerview, "field 'pollRecyclerView'");
    view = finder.findRequiredView(source, R.id.option_bar_camera_textview, "field 'photoCountTextView'");
    target.photoCountTextView = finder.castView(view, R.id.option_bar_camera_textview, "field 'photoCountTextView'");
    view = finder.findRequiredView(source, R.id.image_preview_recyclerview, "field 'imagePreviewRecyclerView'");
    target.imagePreviewRecyclerView = finder.castView(view, R.id.image_preview_recyclerview, "field 'imagePreviewRecyclerView'");
    view = finder.findRequiredView(source, R.id.compose_topic_title_edittext, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.compose_topic_title_edittext, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.topic_content_edittext, "field 'topicContentEditText'");
    target.topicContentEditText = finder.castView(view, R.id.topic_content_edittext, "field 'topicContentEditText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.upload_progressbar_container, "field 'progressbarContainer'");
    // The view is stored without castView because the field is declared as a plain View.
    target.progressbarContainer = view;
    // This single lookup serves both the postButton field and the click handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.post_button, "field 'postButton' and method 'didClickPostButton'");
    target.postButton = finder.castView(view, R.id.post_button, "field 'postButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls didClickPostButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickPostButton();
      }
    });
    view = finder.findRequiredView(source, R.id.textcount_textview, "field 'textCounterTextView'");
    target.textCounterTextView = finder.castView(view, R.id.textcount_textview, "field 'textCounterTextView'");
    view = finder.findRequiredView(source, R.id.topic_compose_poll_container, "field 'pollContainer'");
    target.pollContainer = view;
    // This view is looked up only to attach a click listener and has no field on the target.
    view = finder.findRequiredView(source, R.id.option_bar_camera_container, "method 'didClickAddPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickAddPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.compose_poll_add_button, "method 'didClickAddChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickAddChoice();
      }
    });
  }

  /**
   * Only the ten fields are cleared here. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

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
