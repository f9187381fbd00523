/*
 * Connects the three views of one leaderboard ranking cell to the fields of a RankingHolder. bind
 * looks each view up by id in source and casts it into its field, and unbind clears the fields
 * again.
 */
package com.syvavia.unlock.leaderboardView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.RoundedSquareImageView;

public class LeaderBoardRecyclerviewAdapter$RankingHolder$$ViewBinder<T extends LeaderBoardRecyclerviewAdapter.RankingHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field in the error. Every lookup here is therefore mandatory for the item layout.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.ranking_name_textview, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.ranking_name_textview, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.ranking_textview, "field 'userRankingTextView'");
    target.userRankingTextView = finder.castView(view, R.id.ranking_textview, "field 'userRankingTextView'");
  }

  /**
   * Nulling the fields lets the holder drop its view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.userNameTextView = null;
    target.userRankingTextView = null;
  }
}
