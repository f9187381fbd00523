/*
 * Binds TopicActivity's view fields to the views of its layout, wires click handlers, and clears
 * the fields again on unbind. bind first lets the parent binder bind its own fields. It then looks
 * up each id with findRequiredView, which fails with the given description if the view is missing,
 * and casts the view with castView to the field's declared type. Fields declared as plain View
 * skip the cast. Four views both fill a field and get a click listener, and four more get only a
 * listener. unbind runs the parent's unbind and then sets to null each field that bind assigned.
 */
package com.syvavia.unlock.topic;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.EkoScrollView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

/**
 * Writes straight into TopicActivity's package-private fields, which works only because both
 * classes share the com.syvavia.unlock.topic package. The bound T extends TopicActivity lets the
 * same binder serve any subclass of the activity.
 */
public class TopicActivity$$ViewBinder<T extends TopicActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * source is the object the finder searches for views; for an activity it is normally the
     * activity itself. super.bind runs first, so the BaseActivity fields are already set before
     * any of the fields below.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // One local is reused for every lookup and is overwritten each time. Each
        // setOnClickListener call must therefore follow straight after the lookup of the view it
        // belongs to.
        View view;
        // The description string only feeds the error raised when the id is absent from the
        // inflated layout. It must name the field, so that a failing layout points at the right
        // member.
        view = finder.findRequiredView(source, R.id.comment_recyclerview, "field 'commentRecyclerView'");
        target.commentRecyclerView = (RecyclerView) finder.castView(view, R.id.comment_recyclerview, "field 'commentRecyclerView'");
        view = finder.findRequiredView(source, R.id.comment_header_textview, "field 'commentCountDividerTextView'");
        target.commentCountDividerTextView = (TextView) finder.castView(view, R.id.comment_header_textview, "field 'commentCountDividerTextView'");
        view = finder.findRequiredView(source, R.id.upvote_button, "field 'upvoteContainer'");
        // upvoteContainer is declared as View, so the found view is stored as-is with no castView
        // check. The same holds for pollContainer, the progress bars and readMoreButton.
        target.upvoteContainer = view;
        view = finder.findRequiredView(source, R.id.upvote_textview, "field 'upvoteTextView'");
        target.upvoteTextView = (TextView) finder.castView(view, R.id.upvote_textview, "field 'upvoteTextView'");
        view = finder.findRequiredView(source, R.id.upvote_image, "field 'upvoteImageView'");
        target.upvoteImageView = (ImageView) finder.castView(view, R.id.upvote_image, "field 'upvoteImageView'");
        view = finder.findRequiredView(source, R.id.poster_imageview, "field 'posterImageView'");
        target.posterImageView = (ImageView) finder.castView(view, R.id.poster_imageview, "field 'posterImageView'");
        view = finder.findRequiredView(source, R.id.poster_name_textview, "field 'posterNameTextView'");
        target.posterNameTextView = (TextView) finder.castView(view, R.id.poster_name_textview, "field 'posterNameTextView'");
        view = finder.findRequiredView(source, R.id.poster_title_textview, "field 'posterTitleTextView'");
        target.posterTitleTextView = (TextView) finder.castView(view, R.id.poster_title_textview, "field 'posterTitleTextView'");
        view = finder.findRequiredView(source, R.id.poster_post_time_textview, "field 'posterTimeTextView'");
        target.posterTimeTextView = (TextView) finder.castView(view, R.id.poster_post_time_textview, "field 'posterTimeTextView'");
        view = finder.findRequiredView(source, R.id.question_details_textview, "field 'topicDetailTextView'");
        target.topicDetailTextView = (TextView) finder.castView(view, R.id.question_details_textview, "field 'topicDetailTextView'");
        view = finder.findRequiredView(source, R.id.question_title_textview, "field 'topicTitleTextView'");
        target.topicTitleTextView = (TextView) finder.castView(view, R.id.question_title_textview, "field 'topicTitleTextView'");
        view = finder.findRequiredView(source, R.id.preview_poll_recyclerview, "field 'pollRecyclerView'");
        target.pollRecyclerView = (RecyclerView) finder.castView(view, R.id.preview_poll_recyclerview, "field 'pollRecyclerView'");
        view = finder.findRequiredView(source, R.id.topic_poll_container, "field 'pollContainer'");
        target.pollContainer = view;
        view = finder.findRequiredView(source, R.id.topic_image_recyclerview, "field 'imagePreviewRecyclerView'");
        target.imagePreviewRecyclerView = (RecyclerView) finder.castView(view, R.id.topic_image_recyclerview, "field 'imagePreviewRecyclerView'");
        view = finder.findRequiredView(source, R.id.poll_loader_container, "field 'pollLoaderContainer'");
        target.pollLoaderContainer = view;
        view = finder.findRequiredView(source, R.id.topic_poll_with_choice_container, "field 'pollResultContainer'");
        target.pollResultContainer = view;
        view = finder.findRequiredView(source, R.id.result_poll_recyclerview, "field 'pollResultRecyclerView'");
        target.pollResultRecyclerView = (RecyclerView) finder.castView(view, R.id.result_poll_recyclerview, "field 'pollResultRecyclerView'");
        view = finder.findRequiredView(source, R.id.whats_hot_chart_container, "field 'pollInfoContainer'");
        target.pollInfoContainer = view;
        view = finder.findRequiredView(source, R.id.whats_hot_viewer_textview, "field 'viewerCountTextView'");
        target.viewerCountTextView = (TextView) finder.castView(view, R.id.whats_hot_viewer_textview, "field 'viewerCountTextView'");
        view = finder.findRequiredView(source, R.id.whats_hot_comment_textview, "field 'commentCountTextView'");
        target.commentCountTextView = (TextView) finder.castView(view, R.id.whats_hot_comment_textview, "field 'commentCountTextView'");
        view = finder.findRequiredView(source, R.id.whats_hot_chart_textview, "field 'pollCountTextView'");
        target.pollCountTextView = (TextView) finder.castView(view, R.id.whats_hot_chart_textview, "field 'pollCountTextView'");
        view = finder.findRequiredView(source, R.id.topic_scrollview, "field 'scrollView'");
        target.scrollView = (EkoScrollView) finder.castView(view, R.id.topic_scrollview, "field 'scrollView'");
        // This description names both a field and a method because the id serves both. A missing
        // view breaks the field binding and the click binding at once.
        view = finder.findRequiredView(source, R.id.button_create_topic, "field 'commentFab' and method 'didClickComposeBar'");
        target.commentFab = (FloatingActionButton) finder.castView(view, R.id.button_create_topic, "field 'commentFab'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while another
        // debounced click is still being handled. The anonymous class captures the final target,
        // so each click calls the activity's handler directly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickComposeBar();
            }
        });
        // The ids imageView22 and textView20 are used exactly as they appear in the R class.
        // Renaming them in the layout needs the matching change here and in the @Bind annotations.
        view = finder.findRequiredView(source, R.id.imageView22, "field 'reportImageView'");
        target.reportImageView = (ImageView) finder.castView(view, R.id.imageView22, "field 'reportImageView'");
        view = finder.findRequiredView(source, R.id.textView20, "field 'reportTextView'");
        target.reportTextView = (TextView) finder.castView(view, R.id.textView20, "field 'reportTextView'");
        view = finder.findRequiredView(source, R.id.expandableLayout, "field 'contentExpandableLayout'");
        target.contentExpandableLayout = (ExpandableRelativeLayout) finder.castView(view, R.id.expandableLayout, "field 'contentExpandableLayout'");
        view = finder.findRequiredView(source, R.id.overlayText, "field 'overLayTextView'");
        target.overLayTextView = (TextView) finder.castView(view, R.id.overlayText, "field 'overLayTextView'");
        view = finder.findRequiredView(source, R.id.read_more_button, "field 'readMoreButton' and method 'didClickReadMore'");
        target.readMoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickReadMore();
            }
        });
        view = finder.findRequiredView(source, R.id.white_progressbar, "field 'whiteProgressBar'");
        target.whiteProgressBar = view;
        view = finder.findRequiredView(source, R.id.green_progressbar, "field 'greenProgressBar'");
        target.greenProgressBar = view;
        // favoriteView is cast to ImageView and also receives the click handler. didClickFavourite
        // toggles the star shown in this same view.
        view = finder.findRequiredView(source, R.id.imageView12, "field 'favoriteView' and method 'didClickFavourite'");
        target.favoriteView = (ImageView) finder.castView(view, R.id.imageView12, "field 'favoriteView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickFavourite();
            }
        });
        view = finder.findRequiredView(source, R.id.favoriteProgress, "field 'favoriteProgress'");
        target.favoriteProgress = view;
        view = finder.findRequiredView(source, R.id.comment_progressbar, "field 'commentProgressBar'");
        target.commentProgressBar = view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.spinner = (Spinner) finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.textView2, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.textView2, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.imageView11, "field 'backButton' and method 'didClickBack'");
        target.backButton = (ImageView) finder.castView(view, R.id.imageView11, "field 'backButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickBack();
            }
        });
        // This view has only a listener and no field. The called name diClickVote must match
        // TopicActivity's method exactly, or this line stops compiling.
        view = finder.findRequiredView(source, R.id.whats_hot_upvote_container, "method 'diClickVote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.diClickVote();
            }
        });
        view = finder.findRequiredView(source, R.id.topic_report_button, "method 'didClickReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickReport();
            }
        });
        view = finder.findRequiredView(source, R.id.compose_poll_add_button, "method 'didClickPollSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickPollSubmit();
            }
        });
        // topic_poster_view is bound only for its click, which opens the poster's profile. The
        // poster's image and name views have their own fields above.
        view = finder.findRequiredView(source, R.id.topic_poster_view, "method 'didClickPoster'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickPoster();
            }
        });
    }

    /**
     * Runs the parent's unbind, then nulls each field in the same order bind filled them. After
     * this, any activity code that touches a bound view throws a NullPointerException.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.commentRecyclerView = null;
        target.commentCountDividerTextView = null;
        target.upvoteContainer = null;
        target.upvoteTextView = null;
        target.upvoteImageView = null;
        target.posterImageView = null;
        target.posterNameTextView = null;
        target.posterTitleTextView = null;
        target.posterTimeTextView = null;
        target.topicDetailTextView = null;
        target.topicTitleTextView = null;
        target.pollRecyclerView = null;
        target.pollContainer = null;
        target.imagePreviewRecyclerView = null;
        target.pollLoaderContainer = null;
        target.pollResultContainer = null;
        target.pollResultRecyclerView = null;
        target.pollInfoContainer = null;
        target.viewerCountTextView = null;
        target.commentCountTextView = null;
        target.pollCountTextView = null;
        target.scrollView = null;
        target.commentFab = null;
        target.reportImageView = null;
        target.reportTextView = null;
        target.contentExpandableLayout = null;
        target.overLayTextView = null;
        target.readMoreButton = null;
        target.whiteProgressBar = null;
        target.greenProgressBar = null;
        target.favoriteView = null;
        target.favoriteProgress = null;
        target.commentProgressBar = null;
        target.spinner = null;
        target.titleTextView = null;
        target.backButton = null;
    }
}
