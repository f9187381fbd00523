/*
 * Connects each UnlockTopicViewHolder field to its view in an inflated topic row and later
 * releases those references. bind looks up every id with findRequiredView, assigning plain View
 * fields directly and passing typed fields through castView. unbind sets every field back to null.
 * bind has to run before the presenter touches any field, because the presenter reads them without
 * null checks.
 */
package com.syvavia.unlock.topic.recylerviewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class UnlockTopicViewHolder$$ViewBinder<T extends UnlockTopicViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on any id the layout lacks, so a layout change that removes one of
   * these ids breaks row creation rather than leaving a null field. The string is the field
   * description used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Root takes both the whole-row click and the unread or normal background.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    // The report button is the click target; the icon and label below carry only the report
    // colour.
    view = finder.findRequiredView(source, R.id.report_button, "field 'reportButton'");
    target.reportButton = view;
    view = finder.findRequiredView(source, R.id.report_imageview, "field 'reportImageView'");
    // castView checks that the found view fits the field type, here ImageView, and fails on a
    // mismatch.
    target.reportImageView = finder.castView(view, R.id.report_imageview, "field 'reportImageView'");
    view = finder.findRequiredView(source, R.id.report_textview, "field 'reportTextView'");
    target.reportTextView = finder.castView(view, R.id.report_textview, "field 'reportTextView'");
    // The upvote container receives the upvote click, while upvoteButton inside it carries the
    // border drawable.
    view = finder.findRequiredView(source, R.id.whats_hot_upvote_container, "field 'upVoteView'");
    target.upVoteView = view;
    // The chart container is the poll marker that present shows or hides by thread type.
    view = finder.findRequiredView(source, R.id.whats_hot_chart_container, "field 'pollView'");
    target.pollView = view;
    view = finder.findRequiredView(source, R.id.fake_container, "field 'fakeView'");
    target.fakeView = view;
    // Its type, RelativeLayout, matches the field, so a different layout widget here would fail
    // the cast.
    view = finder.findRequiredView(source, R.id.upvote_button, "field 'upvoteButton'");
    target.upvoteButton = finder.castView(view, R.id.upvote_button, "field 'upvoteButton'");
    view = finder.findRequiredView(source, R.id.upvote_textview, "field 'upvoteTextView'");
    target.upvoteTextView = finder.castView(view, R.id.upvote_textview, "field 'upvoteTextView'");
    // The upvote icon is tinted by vote state and hidden while a spinner shows.
    view = finder.findRequiredView(source, R.id.upvote_image, "field 'upvoteImageView'");
    target.upvoteImageView = finder.castView(view, R.id.upvote_image, "field 'upvoteImageView'");
    view = finder.findRequiredView(source, R.id.whats_hot_content_container, "field 'contentContainer'");
    target.contentContainer = view;
    view = finder.findRequiredView(source, R.id.whats_hot_imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.whats_hot_imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.whats_hot_forum_textview, "field 'forumTextView'");
    target.forumTextView = finder.castView(view, R.id.whats_hot_forum_textview, "field 'forumTextView'");
    view = finder.findRequiredView(source, R.id.whats_hot_topic_textview, "field 'topicTextView'");
    target.topicTextView = finder.castView(view, R.id.whats_hot_topic_textview, "field 'topicTextView'");
    view = finder.findRequiredView(source, R.id.whats_hot_poster_imageview, "field 'posterImageView'");
    target.posterImageView = finder.castView(view, R.id.whats_hot_poster_imageview, "field 'posterImageView'");
    view = finder.findRequiredView(source, R.id.whats_hot_poster_textview, "field 'posterTextView'");
    target.posterTextView = finder.castView(view, R.id.whats_hot_poster_textview, "field 'posterTextView'");
    view = finder.findRequiredView(source, R.id.whats_hot_post_time_textview, "field 'postTimeTextView'");
    target.postTimeTextView = finder.castView(view, R.id.whats_hot_post_time_textview, "field 'postTimeTextView'");
    view = finder.findRequiredView(source, R.id.whats_hot_comment_textview, "field 'commentCountTextView'");
    target.commentCountTextView = finder.castView(view, R.id.whats_hot_comment_textview, "field 'commentCountTextView'");
    // The chart text shows the summed poll option votes, not the thread's upvote count.
    view = finder.findRequiredView(source, R.id.whats_hot_chart_textview, "field 'voteCountTextView'");
    target.voteCountTextView = finder.castView(view, R.id.whats_hot_chart_textview, "field 'voteCountTextView'");
    view = finder.findRequiredView(source, R.id.whats_hot_viewer_textview, "field 'viewCountTextView'");
    target.viewCountTextView = finder.castView(view, R.id.whats_hot_viewer_textview, "field 'viewCountTextView'");
    // The unread indicator is a TextView, and present always sets it to GONE.
    view = finder.findRequiredView(source, R.id.unread_indicatior, "field 'unreadIndicator'");
    target.unreadIndicator = finder.castView(view, R.id.unread_indicatior, "field 'unreadIndicator'");
    // Both progress bars are kept as plain Views; present only toggles their visibility.
    view = finder.findRequiredView(source, R.id.white_progressbar, "field 'whiteProgressBar'");
    target.whiteProgressBar = view;
    view = finder.findRequiredView(source, R.id.green_progressbar, "field 'greenProgressBar'");
    target.greenProgressBar = view;
    // The star view holds the favorite marker shown alongside the padded title.
    view = finder.findRequiredView(source, R.id.star_imageview, "field 'startView'");
    target.startView = view;
  }

  /**
   * Nulling every field drops the holder's hold on the row's views; any field read after this
   * throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.reportButton = null;
    target.reportImageView = null;
    target.reportTextView = null;
    target.upVoteView = null;
    target.pollView = null;
    target.fakeView = null;
    target.upvoteButton = null;
    target.upvoteTextView = null;
    target.upvoteImageView = null;
    target.contentContainer = null;
    target.imageView = null;
    target.forumTextView = null;
    target.topicTextView = null;
    target.posterImageView = null;
    target.posterTextView = null;
    target.postTimeTextView = null;
    target.commentCountTextView = null;
    target.voteCountTextView = null;
    target.viewCountTextView = null;
    target.unreadIndicator = null;
    target.whiteProgressBar = null;
    target.greenProgressBar = null;
    target.startView = null;
  }
}
