/*
 * Connects the four child views of a LeaderBoardView: the list, the spinner, the spinner's
 * container and the empty-state text. bind looks each view up by id in the inflated layout and
 * casts it into its field, and unbind clears all four fields.
 */
package com.syvavia.unlock.leaderboardView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;

public class LeaderBoardView$$ViewBinder<T extends LeaderBoardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leaderboard_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.leaderboard_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.leaderboard_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.leaderboard_progressbar, "field 'progressBar'");
    // The container is cast to a RelativeLayout, so the view with this id must be one.
    view = finder.findRequiredView(source, R.id.leaderboard_progressbar_container, "field 'progressBarContainer'");
    target.progressBarContainer = finder.castView(view, R.id.leaderboard_progressbar_container, "field 'progressBarContainer'");
    view = finder.findRequiredView(source, R.id.leader_board_empty_state_textview, "field 'emptyStateTextView'");
    target.emptyStateTextView = finder.castView(view, R.id.leader_board_empty_state_textview, "field 'emptyStateTextView'");
  }

  /**
   * Clearing the fields lets the view drop references to its children after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.progressBarContainer = null;
    target.emptyStateTextView = null;
  }
}
