/*
 * Binds the compose-comment screen's toolbar, comment field and post button onto the activity,
 * after the base class has bound its own views, and sends post-button taps to didClickPost. unbind
 * clears the same three fields after the base class clears its own.
 */
package com.syvavia.unlock.topic.compose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class ComposeCommentActivity$$ViewBinder<T extends ComposeCommentActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited views are set before this screen's views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tintedEditText, "field 'commentEditText'");
    target.commentEditText = finder.castView(view, R.id.tintedEditText, "field 'commentEditText'");
    // findRequiredView fails at bind time if the layout lacks this id, so a renamed button id
    // breaks the screen as soon as it opens.
    view = finder.findRequiredView(source, R.id.comment_post_button,
        "field 'postBotton' and method 'didClickPost'");
    target.postBotton = finder.castView(view, R.id.comment_post_button, "field 'postBotton'");
    // The listener is set on the view itself; the debouncing listener drops a repeat tap that
    // arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickPost();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.commentEditText = null;
    target.postBotton = null;
  }
}
