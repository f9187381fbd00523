/*
 * Binds the fourteen views of a comment row into a CommentHolder and clears them again.
 * ButterKnife.bind in the holder's constructor reaches bind, which finds each view by resource id
 * in the source and writes it into the matching package-private holder field. Only the ImageView
 * and TextView fields are cast; plain View fields are assigned as found. unbind nulls the same
 * fields so the holder stops referencing the row's views. Both methods must cover the same field
 * set, and each id mirrors a @Bind annotation in CommentRecyclerviewAdapter.
 */
package com.syvavia.unlock.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class CommentRecyclerviewAdapter$CommentHolder$$ViewBinder<T extends CommentRecyclerviewAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: when an id is missing from the inflated layout, findRequiredView
   * fails and names the quoted field in its error, so a row is never bound with some fields left
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.report_button, "field 'reportButton'");
    // Fields declared as plain View need no cast, so the found view is stored directly.
    target.reportButton = view;
    view = (View) finder.findRequiredView(source, R.id.report_imageview, "field 'reportImageView'");
    // castView converts the view to the field's type, reusing the same id and description to
    // report a view of the wrong class.
    target.reportImageView = (ImageView) finder.castView(view, R.id.report_imageview, "field 'reportImageView'");
    view = (View) finder.findRequiredView(source, R.id.report_textview, "field 'reportTextView'");
    target.reportTextView = (TextView) finder.castView(view, R.id.report_textview, "field 'reportTextView'");
    view = (View) finder.findRequiredView(source, R.id.comment_upvote_container, "field 'upVoteView'");
    target.upVoteView = view;
    view = (View) finder.findRequiredView(source, R.id.upvote_textview, "field 'upvoteTextView'");
    target.upvoteTextView = (TextView) finder.castView(view, R.id.upvote_textview, "field 'upvoteTextView'");
    view = (View) finder.findRequiredView(source, R.id.upvote_image, "field 'upvoteImageView'");
    target.upvoteImageView = (ImageView) finder.castView(view, R.id.upvote_image, "field 'upvoteImageView'");
    view = (View) finder.findRequiredView(source, R.id.comment_imageview, "field 'avatarImageView'");
    target.avatarImageView = (ImageView) finder.castView(view, R.id.comment_imageview, "field 'avatarImageView'");
    view = (View) finder.findRequiredView(source, R.id.comment_name_textview, "field 'userNameTextView'");
    target.userNameTextView = (TextView) finder.castView(view, R.id.comment_name_textview, "field 'userNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.comment_title_textview, "field 'userTitleTextView'");
    target.userTitleTextView = (TextView) finder.castView(view, R.id.comment_title_textview, "field 'userTitleTextView'");
    view = (View) finder.findRequiredView(source, R.id.comment_content_textview, "field 'commentTextView'");
    target.commentTextView = (TextView) finder.castView(view, R.id.comment_content_textview, "field 'commentTextView'");
    view = (View) finder.findRequiredView(source, R.id.comment_time_textview, "field 'timeTextView'");
    target.timeTextView = (TextView) finder.castView(view, R.id.comment_time_textview, "field 'timeTextView'");
    view = (View) finder.findRequiredView(source, R.id.comment_container, "field 'commentContainer'");
    target.commentContainer = view;
    view = (View) finder.findRequiredView(source, R.id.white_progressbar, "field 'whiteProgressBar'");
    target.whiteProgressBar = view;
    view = (View) finder.findRequiredView(source, R.id.green_progressbar, "field 'greenProgressBar'");
    target.greenProgressBar = view;
  }

  /**
   * Clears every field that bind sets; a later bind sets them all again.
   */
  @Override public void unbind(T target) {
    target.reportButton = null;
    target.reportImageView = null;
    target.reportTextView = null;
    target.upVoteView = null;
    target.upvoteTextView = null;
    target.upvoteImageView = null;
    target.avatarImageView = null;
    target.userNameTextView = null;
    target.userTitleTextView = null;
    target.commentTextView = null;
    target.timeTextView = null;
    target.commentContainer = null;
    target.whiteProgressBar = null;
    target.greenProgressBar = null;
  }
}
