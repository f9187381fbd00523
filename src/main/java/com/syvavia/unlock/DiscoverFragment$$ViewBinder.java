/*
 * Binds DiscoverFragment's four view fields from the inflated source and wires two click targets
 * to the fragment's handlers. unbind clears only the fields.
 */
package com.syvavia.unlock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure message. castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.whats_hot_recyclerview, "field 'whatsHotRecyclerView'");
    target.whatsHotRecyclerView = finder.castView(view, R.id.whats_hot_recyclerview, "field 'whatsHotRecyclerView'");
    view = finder.findRequiredView(source, R.id.forum_recylcerview, "field 'forumRecyclerView'");
    target.forumRecyclerView = finder.castView(view, R.id.forum_recylcerview, "field 'forumRecyclerView'");
    view = finder.findRequiredView(source, R.id.forum_progressbar, "field 'forumProgressBar'");
    target.forumProgressBar = finder.castView(view, R.id.forum_progressbar, "field 'forumProgressBar'");
    view = finder.findRequiredView(source, R.id.view, "field 'leaderBoardView' and method 'didClickLeaderBoard'");
    target.leaderBoardView = finder.castView(view, R.id.view, "field 'leaderBoardView'");
    // The same view is both a field and a click target. The debouncing listener drops rapid repeat
    // taps before they reach didClickLeaderBoard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.didClickLeaderBoard();
      }
    });
    // The header is looked up only to attach its click handler, so no field holds it.
    view = finder.findRequiredView(source, R.id.leader_board_header, "method 'didClickLeaderBoardHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.didClickLeaderBoardHeader();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the field references are released.
   */
  @Override public void unbind(T target) {
    target.whatsHotRecyclerView = null;
    target.forumRecyclerView = null;
    target.forumProgressBar = null;
    target.leaderBoardView = null;
  }
}
