/*
 * Connects the views of a CollaborationFragment's layout to its fields and to its two click
 * handlers, using ButterKnife's Finder. bind looks up each id with findRequiredView, casts the
 * view to the field's type and stores it. The description string passed with each lookup names the
 * field or method, and is used in the error raised when that view is missing. unbind clears the
 * same view fields, so the fragment no longer holds views after its layout is gone.
 */
package com.syvavia.unlock.collaboration;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;

public class CollaborationFragment$$ViewBinder<T extends CollaborationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collaboration_recyclerview, "field 'collaborationRecyclerView'");
    target.collaborationRecyclerView = finder.castView(view, R.id.collaboration_recyclerview, "field 'collaborationRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_ranking_textview, "field 'myRankingTextView'");
    target.myRankingTextView = finder.castView(view, R.id.my_ranking_textview, "field 'myRankingTextView'");
    view = finder.findRequiredView(source, R.id.my_ranking_imageview, "field 'myRankingImageView'");
    target.myRankingImageView = finder.castView(view, R.id.my_ranking_imageview, "field 'myRankingImageView'");
    view = finder.findRequiredView(source, R.id.my_ranking_point_textview, "field 'rankingPointTextView'");
    target.rankingPointTextView = finder.castView(view, R.id.my_ranking_point_textview, "field 'rankingPointTextView'");
    view = finder.findRequiredView(source, R.id.empty_state_container, "field 'emptyState'");
    // emptyState is declared as a plain View, so the looked-up view is stored without a cast.
    target.emptyState = view;
    // A single lookup serves both the field and the didClickBack listener, which is why its
    // description names both.
    view = finder.findRequiredView(source, R.id.navigate_textview, "field 'navigateTextView' and method 'didClickBack'");
    target.navigateTextView = finder.castView(view, R.id.navigate_textview, "field 'navigateTextView'");
    // The debouncing listener filters out repeated clicks fired in quick succession before calling
    // doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.didClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.leaderboard_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.leaderboard_progressbar, "field 'progressBar'");
    // This container is bound only for its click and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.my_collaboration_container, "method 'didClickSelf'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.didClickSelf();
        }
      });
  }

  /**
   * Nulls each field that bind set; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.collaborationRecyclerView = null;
    target.myRankingTextView = null;
    target.myRankingImageView = null;
    target.rankingPointTextView = null;
    target.emptyState = null;
    target.navigateTextView = null;
    target.progressBar = null;
  }
}
