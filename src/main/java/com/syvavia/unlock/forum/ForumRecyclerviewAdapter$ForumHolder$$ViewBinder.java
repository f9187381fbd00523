/*
 * Fills the view fields of a forum row holder from its layout, and later clears them. bind runs
 * once per holder, from ButterKnife.bind in the holder's constructor. For each field it looks up
 * the view by resource id in the source view, casts it when the field's type is narrower than
 * View, and assigns it. unbind sets the same fifteen fields back to null, so the holder keeps no
 * references to the views.
 */
package com.syvavia.unlock.forum;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.RoundedSquareImageView;

public class ForumRecyclerviewAdapter$ForumHolder$$ViewBinder<T extends ForumRecyclerviewAdapter.ForumHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * The quoted text passed with each lookup names the field. It is used in the error raised when
     * the id is absent from the row layout or the view has another type. Every lookup here is
     * required, so a missing view fails the bind rather than leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.forum_imageview, "field 'imageView'");

        target.imageView = (ImageView) finder.castView(view, R.id.forum_imageview, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");

        // container, the three user containers and both progress bars are declared as plain View,
        // so they are assigned without a cast.
        target.container = view;
        view = (View) finder.findRequiredView(source, R.id.forum_name_textview, "field 'nameTextView'");

        target.nameTextView = (TextView) finder.castView(view, R.id.forum_name_textview, "field 'nameTextView'");
        view = (View) finder.findRequiredView(source, R.id.forum_follower_textview, "field 'followerCountTextView'");

        target.followerCountTextView = (TextView) finder.castView(view, R.id.forum_follower_textview, "field 'followerCountTextView'");
        view = (View) finder.findRequiredView(source, R.id.follow_button, "field 'followButton'");

        target.followButton = (RelativeLayout) finder.castView(view, R.id.follow_button, "field 'followButton'");
        view = (View) finder.findRequiredView(source, R.id.follow_textview, "field 'followTextView'");

        target.followTextView = (TextView) finder.castView(view, R.id.follow_textview, "field 'followTextView'");
        view = (View) finder.findRequiredView(source, R.id.imageView13, "field 'plusButton'");

        // The id imageView13 feeds the plusButton field. Renaming that id in the layout means
        // changing it here and in the holder's @Bind annotation.
        target.plusButton = (ImageView) finder.castView(view, R.id.imageView13, "field 'plusButton'");
        view = (View) finder.findRequiredView(source, R.id.user_first_imageview, "field 'userFirstImageView'");

        target.userFirstImageView = (RoundedSquareImageView) finder.castView(view, R.id.user_first_imageview, "field 'userFirstImageView'");
        view = (View) finder.findRequiredView(source, R.id.user_secound_imageview, "field 'userSecoundImageView'");

        target.userSecoundImageView = (RoundedSquareImageView) finder.castView(view, R.id.user_secound_imageview, "field 'userSecoundImageView'");
        view = (View) finder.findRequiredView(source, R.id.user_third_imageview, "field 'userThirdImageView'");

        target.userThirdImageView = (RoundedSquareImageView) finder.castView(view, R.id.user_third_imageview, "field 'userThirdImageView'");
        // relativeLayout, relativeLayout13 and relativeLayout15 are bound to the first, second and
        // third avatar containers in that order.
        view = (View) finder.findRequiredView(source, R.id.relativeLayout, "field 'userFirstContainer'");

        target.userFirstContainer = view;
        view = (View) finder.findRequiredView(source, R.id.relativeLayout13, "field 'userSecoundContainer'");

        target.userSecoundContainer = view;
        view = (View) finder.findRequiredView(source, R.id.relativeLayout15, "field 'userThirdContainer'");

        target.userThirdContainer = view;
        view = (View) finder.findRequiredView(source, R.id.white_progressbar, "field 'whiteProgressBar'");

        target.whiteProgressBar = view;
        view = (View) finder.findRequiredView(source, R.id.green_progressbar, "field 'greenProgressBar'");

        target.greenProgressBar = view;
    }

    /**
     * Nulls exactly the fields set in bind. A field added to one method must be added to the
     * other.
     */
    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.container = null;
        target.nameTextView = null;
        target.followerCountTextView = null;
        target.followButton = null;
        target.followTextView = null;
        target.plusButton = null;
        target.userFirstImageView = null;
        target.userSecoundImageView = null;
        target.userThirdImageView = null;
        target.userFirstContainer = null;
        target.userSecoundContainer = null;
        target.userThirdContainer = null;
        target.whiteProgressBar = null;
        target.greenProgressBar = null;
    }
}
