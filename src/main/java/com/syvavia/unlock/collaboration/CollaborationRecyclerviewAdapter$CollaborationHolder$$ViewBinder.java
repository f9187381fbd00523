/*
 * Connects the seven views of one leaderboard row to the fields of a CollaborationHolder. bind
 * finds each id in the row view with findRequiredView, casts it to the field's type and stores it,
 * so a row layout missing any of these ids fails when the holder is created. unbind clears the
 * same seven fields. The description strings name each field for the error message raised on a
 * missing view.
 */
package com.syvavia.unlock.collaboration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class CollaborationRecyclerviewAdapter$CollaborationHolder$$ViewBinder<T extends CollaborationRecyclerviewAdapter.CollaborationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collaboration_avatar_imageview, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.collaboration_avatar_imageview, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.collaboration_ranking_textview, "field 'rankingTextView'");
    target.rankingTextView = finder.castView(view, R.id.collaboration_ranking_textview, "field 'rankingTextView'");
    view = finder.findRequiredView(source, R.id.collaboration_user_name_textview, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.collaboration_user_name_textview, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.collaboration_last_activity_textview, "field 'lastActivityTextView'");
    target.lastActivityTextView = finder.castView(view, R.id.collaboration_last_activity_textview, "field 'lastActivityTextView'");
    view = finder.findRequiredView(source, R.id.collaboration_point_textview, "field 'pointTextView'");
    target.pointTextView = finder.castView(view, R.id.collaboration_point_textview, "field 'pointTextView'");
    view = finder.findRequiredView(source, R.id.collaboration_user_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.collaboration_user_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.user_container, "field 'userContainer'");
    // userContainer is a plain View, so it is stored without a cast; the adapter uses it as the
    // row's click target.
    target.userContainer = view;
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.rankingTextView = null;
    target.userNameTextView = null;
    target.lastActivityTextView = null;
    target.pointTextView = null;
    target.titleTextView = null;
    target.userContainer = null;
  }
}
