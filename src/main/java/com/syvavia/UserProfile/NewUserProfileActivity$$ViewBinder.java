/*
 * Binds every view field of NewUserProfileActivity to its view in the inflated layout after the
 * base activity binder runs, and wires debounced click listeners to the email row, message, call
 * and thumbs-up buttons and the avatar container. bind and unbind form a pair: bind fills each
 * field by resource id, and unbind clears the same fields after the base class clears its own. The
 * local view variable is reused for each lookup, so each cast must read it before the next lookup
 * replaces it. A listener is attached right after its field is set, and the listener calls the
 * matching public method on the target activity.
 */
package com.syvavia.UserProfile;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.UserProfile.commedationView.CommendationView;
import com.syvavia.UserProfile.dynamicProfileView.DynamicProfileRecyclerView;
import com.syvavia.UserProfile.galleryView.GalleryView;
import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.eko.Views.TintedProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets subclasses of the activity reuse this binder, and extending the base
 * binder lets the base class bind and clear its own fields first.
 */
public class NewUserProfileActivity$$ViewBinder<T extends NewUserProfileActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its fields first, so inherited fields are set before any listener
        // below can fire.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field in that error, so renaming a field means changing the text here too.
        view = finder.findRequiredView(source, R.id.parent_scroll_view, "field 'parentScrollView'");
        // castView checks the found view against the field's declared type and fails with the same
        // descriptive text on a mismatch, for example a NestedScrollView field bound to some other
        // widget.
        target.parentScrollView = finder.castView(view, R.id.parent_scroll_view, "field 'parentScrollView'");
        view = finder.findRequiredView(source, R.id.full_info_container, "field 'fullInfoContainer'");
        target.fullInfoContainer = finder.castView(view, R.id.full_info_container, "field 'fullInfoContainer'");
        view = finder.findRequiredView(source, R.id.user_avatar_image_view, "field 'userAvatarImageView'");
        target.userAvatarImageView = finder.castView(view, R.id.user_avatar_image_view, "field 'userAvatarImageView'");
        view = finder.findRequiredView(source, R.id.cover_photo_image_view, "field 'coverPhotoImageView'");
        target.coverPhotoImageView = finder.castView(view, R.id.cover_photo_image_view, "field 'coverPhotoImageView'");
        view = finder.findRequiredView(source, R.id.user_full_name_textview, "field 'userFullNameTextView'");
        target.userFullNameTextView = finder.castView(view, R.id.user_full_name_textview, "field 'userFullNameTextView'");
        view = finder.findRequiredView(source, R.id.user_position_textview, "field 'userPositionTextView'");
        target.userPositionTextView = finder.castView(view, R.id.user_position_textview, "field 'userPositionTextView'");
        view = finder.findRequiredView(source, R.id.user_points_textview, "field 'userPointsTextView'");
        target.userPointsTextView = finder.castView(view, R.id.user_points_textview, "field 'userPointsTextView'");
        view = finder.findRequiredView(source, R.id.user_ranking_textview, "field 'userRankingTextView'");
        target.userRankingTextView = finder.castView(view, R.id.user_ranking_textview, "field 'userRankingTextView'");
        view = finder.findRequiredView(source, R.id.status_textview, "field 'userStatusTextView'");
        target.userStatusTextView = finder.castView(view, R.id.status_textview, "field 'userStatusTextView'");
        view = finder.findRequiredView(source, R.id.mood_imageview, "field 'userMoodImageView'");
        target.userMoodImageView = finder.castView(view, R.id.mood_imageview, "field 'userMoodImageView'");
        view = finder.findRequiredView(source, R.id.user_email_textview, "field 'userEmailTextView'");
        target.userEmailTextView = finder.castView(view, R.id.user_email_textview, "field 'userEmailTextView'");
        // The description names both the field and the click method because this one view provides
        // the emailContainer field and also triggers didClickEmail.
        view = finder.findRequiredView(source, R.id.email_container, "field 'emailContainer' and method 'didClickEmail'");
        target.emailContainer = finder.castView(view, R.id.email_container, "field 'emailContainer'");
        // DebouncingOnClickListener is ButterKnife's filter against rapid repeat clicks, so a fast
        // double tap on the email row does not open two choosers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final in bind's signature so that this anonymous listener can capture
                // it.
                target.didClickEmail();
            }
        });
        view = finder.findRequiredView(source, R.id.full_info_recyclerview, "field 'dynamcicProfileRecyclerView'");
        target.dynamcicProfileRecyclerView = finder.castView(view, R.id.full_info_recyclerview, "field 'dynamcicProfileRecyclerView'");
        view = finder.findRequiredView(source, R.id.rank_progressbar, "field 'topRankProgressBar'");
        target.topRankProgressBar = finder.castView(view, R.id.rank_progressbar, "field 'topRankProgressBar'");
        view = finder.findRequiredView(source, R.id.trophy_icon_imageview, "field 'rankingIcon'");
        target.rankingIcon = finder.castView(view, R.id.trophy_icon_imageview, "field 'rankingIcon'");
        view = finder.findRequiredView(source, R.id.commendation_view, "field 'commendationView'");
        target.commendationView = finder.castView(view, R.id.commendation_view, "field 'commendationView'");
        view = finder.findRequiredView(source, R.id.ranking_container, "field 'rankingContainer'");
        target.rankingContainer = finder.castView(view, R.id.ranking_container, "field 'rankingContainer'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.message_button, "field 'messageButton' and method 'didClickMessage'");
        target.messageButton = finder.castView(view, R.id.message_button, "field 'messageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickMessage();
            }
        });
        view = finder.findRequiredView(source, R.id.call_button, "field 'callButton' and method 'didClickCall'");
        target.callButton = finder.castView(view, R.id.call_button, "field 'callButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the call handler receives the clicked view, because didClickCall passes it
                // on to the permission request.
                target.didClickCall(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.thumbsup_button, "field 'thumbsUpButton' and method 'didClickThumbsUp'");
        target.thumbsUpButton = finder.castView(view, R.id.thumbsup_button, "field 'thumbsUpButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickThumbsUp();
            }
        });
        view = finder.findRequiredView(source, R.id.gallery_view, "field 'galleryView'");
        target.galleryView = finder.castView(view, R.id.gallery_view, "field 'galleryView'");
        view = finder.findRequiredView(source, R.id.action_button_container, "field 'buttonContainer'");
        target.buttonContainer = finder.castView(view, R.id.action_button_container, "field 'buttonContainer'");
        view = finder.findRequiredView(source, R.id.full_profile_icon, "field 'personalInfoImageView'");
        target.personalInfoImageView = finder.castView(view, R.id.full_profile_icon, "field 'personalInfoImageView'");
        view = finder.findRequiredView(source, R.id.full_info_header_textview, "field 'personalInfoHeaderTextView'");
        target.personalInfoHeaderTextView = finder.castView(view, R.id.full_info_header_textview, "field 'personalInfoHeaderTextView'");
        view = finder.findRequiredView(source, R.id.full_profile_underline, "field 'personalInfoUnderline'");
        // This field is declared as a plain View, so no cast is needed.
        target.personalInfoUnderline = view;
        view = finder.findRequiredView(source, R.id.profile_email_button_textview, "field 'emailTexView'");
        target.emailTexView = finder.castView(view, R.id.profile_email_button_textview, "field 'emailTexView'");
        view = finder.findRequiredView(source, R.id.cpoint_view, "field 'cpointView'");
        // Like the underline, the collaboration point dot is a plain View and is assigned without
        // castView.
        target.cpointView = view;
        // The avatar container is bound only for its click method and has no field, which is why
        // unbind never clears it.
        view = finder.findRequiredView(source, R.id.user_avatar_contianer, "method 'didClickAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.didClickAvatar();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, then every field that bind assigned, which releases
        // the view references. The click listeners stay attached to their views.
        super.unbind(target);
        target.parentScrollView = null;
        target.fullInfoContainer = null;
        target.userAvatarImageView = null;
        target.coverPhotoImageView = null;
        target.userFullNameTextView = null;
        target.userPositionTextView = null;
        target.userPointsTextView = null;
        target.userRankingTextView = null;
        target.userStatusTextView = null;
        target.userMoodImageView = null;
        target.userEmailTextView = null;
        target.emailContainer = null;
        target.dynamcicProfileRecyclerView = null;
        target.topRankProgressBar = null;
        target.rankingIcon = null;
        target.commendationView = null;
        target.rankingContainer = null;
        target.toolbar = null;
        target.messageButton = null;
        target.callButton = null;
        target.thumbsUpButton = null;
        target.galleryView = null;
        target.buttonContainer = null;
        target.personalInfoImageView = null;
        target.personalInfoHeaderTextView = null;
        target.personalInfoUnderline = null;
        target.emailTexView = null;
        target.cpointView = null;
    }
}
