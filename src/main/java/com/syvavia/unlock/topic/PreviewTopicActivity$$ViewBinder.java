/*
 * Binds PreviewTopicActivity's views after the base activity's own. bind looks up eight views by
 * id, casts all but the poll container to their field types, and attaches the post button's click
 * handler. unbind clears the same fields after the base class clears its own.
 */
package com.syvavia.unlock.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class PreviewTopicActivity$$ViewBinder<T extends PreviewTopicActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup is required, so each of these ids must exist in the activity's layout or
    // binding fails.
    view = finder.findRequiredView(source, R.id.preview_topic_recyclerview, "field 'imagePreviewRecyclerView'");
    target.imagePreviewRecyclerView = finder.castView(view, R.id.preview_topic_recyclerview, "field 'imagePreviewRecyclerView'");
    view = finder.findRequiredView(source, R.id.preview_poll_recyclerview, "field 'pollRecyclerView'");
    target.pollRecyclerView = finder.castView(view, R.id.preview_poll_recyclerview, "field 'pollRecyclerView'");
    view = finder.findRequiredView(source, R.id.preview_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.preview_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.preview_content_textview, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.preview_content_textview, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.topic_compose_poll_container, "field 'pollContainer'");
    // The poll container field is declared as a plain View, so no cast is needed.
    target.pollContainer = view;
    view = finder.findRequiredView(source, R.id.preview_warning_textview, "field 'warningTextView'");
    target.warningTextView = finder.castView(view, R.id.preview_warning_textview, "field 'warningTextView'");
    view = finder.findRequiredView(source, R.id.preview_post_button, "field 'nextButton' and method 'didClickPost'");
    target.nextButton = finder.castView(view, R.id.preview_post_button, "field 'nextButton'");
    // The debouncing listener ignores taps that arrive before the previous tap's reset is posted
    // back, so a quick double tap calls didClickPost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickPost();
      }
    });
  }

  @Override public void unbind(T target) {
    // Base fields are cleared before these, mirroring the order in bind.
    super.unbind(target);

    target.imagePreviewRecyclerView = null;
    target.pollRecyclerView = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.toolbar = null;
    target.pollContainer = null;
    target.warningTextView = null;
    target.nextButton = null;
  }
}
