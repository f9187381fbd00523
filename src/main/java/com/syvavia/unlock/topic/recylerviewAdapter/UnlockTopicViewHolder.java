/*
 * Holds the views of one topic row in the unlock thread list, each field tied to a layout id
 * through a Bind annotation. UnlockTopicPresenter reads and writes these fields directly to fill
 * the row and wire its clicks.
 */
package com.syvavia.unlock.topic.recylerviewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.EkoViewHolder;

public class UnlockTopicViewHolder extends EkoViewHolder {


    /**
     * Root gets the row click listener and the unread or normal background.
     */
    @Bind(R.id.root)
    View root;
    @Bind(R.id.report_button)
    View reportButton;

    @Bind(R.id.report_imageview)
    ImageView reportImageView;

    @Bind(R.id.report_textview)
    TextView reportTextView;

    /**
     * The upvote container gets the upvote click, separate from the border-drawn upvoteButton
     * inside it.
     */
    @Bind(R.id.whats_hot_upvote_container)
    View upVoteView;


    /**
     * The poll marker is visible only for poll threads and kept invisible otherwise to hold the
     * layout.
     */
    @Bind(R.id.whats_hot_chart_container)
    View pollView;

    @Bind(R.id.fake_container)
    View fakeView;

    /**
     * The drawable on this RelativeLayout is swapped between upvoted and plain borders.
     */
    @Bind(R.id.upvote_button)
    RelativeLayout upvoteButton;

    @Bind(R.id.upvote_textview)
    TextView upvoteTextView;

    @Bind(R.id.upvote_image)
    ImageView upvoteImageView;

    @Bind(R.id.whats_hot_content_container)
    View contentContainer;

    @Bind(R.id.whats_hot_imageview)
    ImageView imageView;

    @Bind(R.id.whats_hot_forum_textview)
    TextView forumTextView;

    @Bind(R.id.whats_hot_topic_textview)
    TextView topicTextView;

    @Bind(R.id.whats_hot_poster_imageview)
    ImageView posterImageView;

    @Bind(R.id.whats_hot_poster_textview)
    TextView posterTextView;

    @Bind(R.id.whats_hot_post_time_textview)
    TextView postTimeTextView;

    @Bind(R.id.whats_hot_comment_textview)
    TextView commentCountTextView;

    @Bind(R.id.whats_hot_chart_textview)
    TextView voteCountTextView;

    @Bind(R.id.whats_hot_viewer_textview)
    TextView viewCountTextView;

    @Bind(R.id.unread_indicatior)
    TextView unreadIndicator;

    /**
     * The white and green spinners replace the upvote icon after a vote click on another user's
     * thread.
     */
    @Bind(R.id.white_progressbar)
    View whiteProgressBar;

    @Bind(R.id.green_progressbar)
    View greenProgressBar;

    @Bind(R.id.star_imageview)
    View startView;

    /**
     * Only passes the view to the superclass; nothing here fills the fields.
     */
    public UnlockTopicViewHolder(View itemView) {
        super(itemView);

    }
}
