/*
 * Connects the profile fragment's fields and tap handlers to views in its inflated layout through
 * ButterKnife. bind looks up each required view by id in the given source, casts it to the field's
 * type and stores it on the target. It then attaches debounced click listeners to the avatar and
 * cover photo containers, which call the fragment's click methods. unbind nulls every field that
 * bind set, so bind has to run against a layout holding all these ids before the fragment reads
 * its view fields.
 */
package com.syvavia.UserProfile;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.UserProfile.commedationView.CommendationView;
import com.syvavia.UserProfile.dynamicProfileView.DynamicProfileRecyclerView;
import com.syvavia.UserProfile.galleryView.GalleryView;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * T is bounded by NewProfileFragment so the binder, in the same package, can write the fragment's
 * package-private view fields directly.
 */
public class NewProfileFragment$$ViewBinder<T extends NewProfileFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with an error naming the field when the id
   * is missing from the source, and castView fails when the view found is not of the field's type.
   * The quoted strings only feed those error messages. A failure partway leaves earlier fields set
   * and later ones unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_scroll_view, "field 'parentScrollView'");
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
    view = finder.findRequiredView(source, R.id.email_container, "field 'emailContainer'");
    target.emailContainer = finder.castView(view, R.id.email_container, "field 'emailContainer'");
    // The lookup string repeats the fragment's field name exactly as it is spelled,
    // dynamcicProfileRecyclerView, while the id is full_info_recyclerview.
    view = finder.findRequiredView(source, R.id.full_info_recyclerview, "field 'dynamcicProfileRecyclerView'");
    target.dynamcicProfileRecyclerView = finder.castView(view, R.id.full_info_recyclerview, "field 'dynamcicProfileRecyclerView'");
    view = finder.findRequiredView(source, R.id.rank_progressbar, "field 'topRankProgressBar'");
    target.topRankProgressBar = finder.castView(view, R.id.rank_progressbar, "field 'topRankProgressBar'");
    view = finder.findRequiredView(source, R.id.commendation_view, "field 'commendationView'");
    target.commendationView = finder.castView(view, R.id.commendation_view, "field 'commendationView'");
    view = finder.findRequiredView(source, R.id.ranking_container, "field 'rankingContainer'");
    target.rankingContainer = finder.castView(view, R.id.ranking_container, "field 'rankingContainer'");
    view = finder.findRequiredView(source, R.id.gallery_view, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.gallery_view, "field 'galleryView'");
    view = finder.findRequiredView(source, R.id.coverPhotoEdit, "field 'coverPhotoEdit'");
    target.coverPhotoEdit = finder.castView(view, R.id.coverPhotoEdit, "field 'coverPhotoEdit'");
    view = finder.findRequiredView(source, R.id.avatarEdit, "field 'avatarPhotoEdit'");
    target.avatarPhotoEdit = finder.castView(view, R.id.avatarEdit, "field 'avatarPhotoEdit'");
    view = finder.findRequiredView(source, R.id.avatarProgressBar, "field 'avatarProgressBar'");
    target.avatarProgressBar = finder.castView(view, R.id.avatarProgressBar, "field 'avatarProgressBar'");
    view = finder.findRequiredView(source, R.id.coverPhotoProgressBar, "field 'coverPhotoProgressBar'");
    target.coverPhotoProgressBar = finder.castView(view, R.id.coverPhotoProgressBar, "field 'coverPhotoProgressBar'");
    view = finder.findRequiredView(source, R.id.full_profile_icon, "field 'personalInfoImageView'");
    target.personalInfoImageView = finder.castView(view, R.id.full_profile_icon, "field 'personalInfoImageView'");
    view = finder.findRequiredView(source, R.id.full_info_header_textview, "field 'personalInfoHeaderTextView'");
    target.personalInfoHeaderTextView = finder.castView(view, R.id.full_info_header_textview, "field 'personalInfoHeaderTextView'");
    // No cast is needed because the underline field is declared as a plain View, so any view type
    // under this id is accepted.
    view = finder.findRequiredView(source, R.id.full_profile_underline, "field 'personalInfoUnderline'");
    target.personalInfoUnderline = view;
    view = finder.findRequiredView(source, R.id.rank_icon_imageview, "field 'rankIconImageView'");
    target.rankIconImageView = finder.castView(view, R.id.rank_icon_imageview, "field 'rankIconImageView'");
    // As with the underline, cpointView is a plain View, so only the presence of the id is
    // checked.
    view = finder.findRequiredView(source, R.id.cpoint_view, "field 'cpointView'");
    target.cpointView = view;
    // The click target is the avatar container, not the avatarEdit icon bound above, so a tap
    // anywhere in the container reaches clickAvatarEdit. The view is only needed for its listener
    // and is not stored, which is why the description names the method.
    view = finder.findRequiredView(source, R.id.user_avatar_contianer, "method 'clickAvatarEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener routes the tap through doClick and ignores taps that follow
        // too closely on an earlier one, so a quick double tap does not open two picker dialogs.
        // The clicked view p0 is not used.
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.clickAvatarEdit();
        }
      });
    // Same wiring for the cover photo container, which reaches clickCoverPhotoEdit. The
    // coverPhotoEdit icon itself gets no listener here.
    view = finder.findRequiredView(source, R.id.cover_photo_container, "method 'clickCoverPhotoEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.clickCoverPhotoEdit();
        }
      });
  }

  /**
   * Nulls each of the 26 fields that bind assigned, so the fragment no longer holds these views.
   * The two click listeners stay on their views and are not removed here.
   */
  @Override
  public void unbind(T target) {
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
    target.commendationView = null;
    target.rankingContainer = null;
    target.galleryView = null;
    target.coverPhotoEdit = null;
    target.avatarPhotoEdit = null;
    target.avatarProgressBar = null;
    target.coverPhotoProgressBar = null;
    target.personalInfoImageView = null;
    target.personalInfoHeaderTextView = null;
    target.personalInfoUnderline = null;
    target.rankIconImageView = null;
    target.cpointView = null;
  }
}
