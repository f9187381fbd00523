/*
 * Shows the profile of the first stored account's user from a cached Realm record, and lets the
 * user replace the avatar and cover photo and add gallery photos. onStart loads the record once,
 * fills the text, images, detail list, commendation area and gallery, then tints the views.
 * onResume refreshes commendation points and checks for unread commendations. Picker results come
 * back through onActivityResult, which routes them by request code to an upload method. That
 * method previews the image, sends its url to the account and reports a failure in a dialog. Point
 * results arrive through the RankingListener methods.
 */
package com.syvavia.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.AccountManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Commendation.RecentCommendationsDialogFragment;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.UserProfile.commedationView.CommendationView;
import com.syvavia.UserProfile.dynamicProfileView.DynamicProfileRecyclerView;
import com.syvavia.UserProfile.galleryView.GalleryView;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.more.activities.MoreActivity;
import com.syvavia.realm.AccountDBGetter;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.Realm;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered as the commendation view's listener in presentCustomView, so point and rank results
 * reach onCollaborationPointCalculate and onRankingCalculate.
 */
public class NewProfileFragment extends EkoFragment
    implements CommendationView.RankingListener {
  /**
   * Set by the ViewBinder from the bound layout and nulled again by its unbind. onCreateView reads
   * coverPhotoEdit right after the super call, so binding must be done by then.
   */
  @Bind(R.id.parent_scroll_view) NestedScrollView parentScrollView;

  @Bind(R.id.full_info_container) RelativeLayout fullInfoContainer;

  //Profile Image section
  @Bind(R.id.user_avatar_image_view) RoundedImageView userAvatarImageView;
  @Bind(R.id.cover_photo_image_view) ImageView coverPhotoImageView;

  //Text section
  @Bind(R.id.user_full_name_textview) TextView userFullNameTextView;
  @Bind(R.id.user_position_textview) TextView userPositionTextView;
  @Bind(R.id.user_points_textview) TextView userPointsTextView;
  @Bind(R.id.user_ranking_textview) TextView userRankingTextView;
  @Bind(R.id.status_textview) TextView userStatusTextView;
  @Bind(R.id.mood_imageview) ImageView userMoodImageView;
  @Bind(R.id.user_email_textview) TextView userEmailTextView;
  @Bind(R.id.email_container) RelativeLayout emailContainer;

  //Full User Info View
  @Bind(R.id.full_info_recyclerview) DynamicProfileRecyclerView dynamcicProfileRecyclerView;

  //CommendationView
  @Bind(R.id.rank_progressbar) TintedProgressBar topRankProgressBar;
  @Bind(R.id.commendation_view) CommendationView commendationView;

  //Gallery View
  @Bind(R.id.gallery_view) GalleryView galleryView;

  //Icon to Click
  @Bind(R.id.coverPhotoEdit) ImageView coverPhotoEdit;
  @Bind(R.id.avatarEdit) ImageView avatarPhotoEdit;

  //Progressbar droid section
  @Bind(R.id.avatarProgressBar) TintedProgressBar avatarProgressBar;
  @Bind(R.id.coverPhotoProgressBar) TintedProgressBar coverPhotoProgressBar;

  //Personal Info Header
  @Bind(R.id.full_profile_icon) ImageView personalInfoImageView;
  @Bind(R.id.full_info_header_textview) TextView personalInfoHeaderTextView;
  @Bind(R.id.full_profile_underline) View personalInfoUnderline;

  //Rank
  @Bind(R.id.rank_icon_imageview) ImageView rankIconImageView;

  //Ranking Container
  @Bind(R.id.ranking_container) RelativeLayout rankingContainer;

  /**
   * Set to this in onActivityCreated, which runs before onStart, so getUserPersonalPhotos hands
   * the gallery a non-null fragment.
   */
  Fragment fragment;
  /**
   * Loaded once by getUserDB and then reused on every start. The fresh copy delivered by
   * queryDynamicUserData only feeds the detail list and does not replace this field.
   */
  UserDB userDB;
  @Bind(R.id.cpoint_view) View cpointView;

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fragment = this;
  }

  /**
   * Last score that arrived without error. It stays null until the first success and decides
   * whether a later error may overwrite the points text.
   */
  String tempCollaborationPoint = null;

  @Override protected int getFragmentLayoutRes() {
    return R.layout.fragment_new_profile;
  }

  /**
   * getUserDB must run first because every later step reads userDB. The whole sequence repeats on
   * each start, so the views are refilled and a new query for fresh user data is started each time
   * the fragment comes back.
   */
  @Override public void onStart() {
    super.onStart();
    getUserDB();
    presentBasicProfile();
    presentCustomView();
    getUserPersonalPhotos();
    colorizeViews();
  }

  /**
   * Takes the first stored account's user only while the field is null, so later starts reuse the
   * same record.
   */
  private void getUserDB() {
    if (userDB == null) userDB = AccountDBGetter.with().first().get().getUser();
  }

  /**
   * Runs only when commendations are enabled and the view is bound. checkUnread runs on each such
   * resume, so showInstance is called every time unread commendations remain.
   */
  @Override public void onResume() {
    super.onResume();

    if (CustomNetworkValues.commendationsEnabled() && commendationView != null) {
      commendationView.getCommendationPoint();
      checkUnread();
    }
  }

  /**
   * Forces the cover edit icon visible once super.onCreateView has returned the layout.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    coverPhotoEdit.setVisibility(View.VISIBLE);
    return v;
  }

  /**
   * The avatar shows the default user drawable while loading or on error, and the cover falls back
   * to the dark background color.
   */
  private void presentBasicProfile() {
    User user = new User(getRealm(), userDB);
    userFullNameTextView.setText(user.fullName());

    // A null or empty status is replaced by the default status string formatted with the app name.
    if (TextUtils.isEmpty(userDB.getStatus())) {
      userStatusTextView.setText(getString(R.string.general_default_status, getString(
          com.syvavia.R.string.app_name)));
    } else {
      userStatusTextView.setText(userDB.getStatus());
    }

    GlideUtil.load(getActivity(), userDB.getAvatar())
        .placeholder(R.drawable.ic_default_user)
        .error(R.drawable.ic_default_user)
        .into(userAvatarImageView);

    GlideUtil.load(getActivity(), userDB.getCoverPhoto())
        .placeholder(R.color.app_dark_bg)
        .error(R.color.app_dark_bg)
        .into(coverPhotoImageView);

    setMoodSticker(userDB.getMood_sticker());
  }

  /**
   * Builds the detail list at once from the cached record, with minSize 3 when the email row is
   * shown and 4 when it is hidden. queryDynamicUserData builds it again when fresher data arrives.
   */
  private void presentCustomView() {
    int minSize;
    if (CustomNetworkValues.showUserEmailInSettingPage()) {
      minSize = 3;
    } else {
      minSize = 4;
    }
    dynamcicProfileRecyclerView.create(parentScrollView, userDB, getRealm(), minSize);
    queryDynamicUserData();

    // A null or empty position hides the position line.
    if (userDB.getPosition() != null && !userDB.getPosition().isEmpty()) {
      userPositionTextView.setText(userDB.getPosition());
    } else {
      userPositionTextView.setVisibility(View.GONE);
    }

    // The same setting that picks minSize above also decides whether the email container is shown.
    if (CustomNetworkValues.showUserEmailInSettingPage()) {
      userEmailTextView.setText(userDB.getEmail());
    } else {
      emailContainer.setVisibility(View.GONE);
    }

    // The listener is registered right after create so point results reach this fragment. With
    // commendations off the whole ranking area is hidden and onResume skips its refresh.
    if (CustomNetworkValues.commendationsEnabled()) {
      commendationView.create(userDB, getRealm());
      commendationView.setOnRankingListener(this);
      rankingContainer.setVisibility(View.VISIBLE);
    } else {
      rankingContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The edit icons take the action color. The rank and info icons, the header text and its
   * underline take the theme color. The points dot gets a newly generated theme-colored oval on
   * each start.
   */
  private void colorizeViews() {
    ImageView[] actionColoredImageViews = { avatarPhotoEdit, coverPhotoEdit };
    ImageView[] themeColoredImageViews = { rankIconImageView, personalInfoImageView };

    Colorizer.apply(ColorType.THEME_COLOR).toBackground().on(personalInfoUnderline);
    Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(personalInfoHeaderTextView);
    Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(themeColoredImageViews);
    Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(actionColoredImageViews);

    Drawable ovalBackground = CustomNetworkAssetCreator.GenerateOval(CustomNetworkValues.ThemeColor());
    cpointView.setBackground(ovalBackground);
  }

  /**
   * A null or empty url falls back to the default_mood string resource, which is passed to the
   * sticker loader in place of a url.
   */
  private void setMoodSticker(String stickerUrl) {
    String sticker = TextUtils.isEmpty(stickerUrl) ? getString(R.string.default_mood) : stickerUrl;
    StickerManager.getGlideRequestBuilder(getActivity(), sticker).into(userMoodImageView);
  }

  /**
   * Results are moved to the main thread because onNext rebuilds a view. The user passed to onNext
   * shadows the field, so only the detail list sees the fresh copy. The minSize rule repeats
   * presentCustomView's and has to change along with it.
   */
  private void queryDynamicUserData() {
    com.syvavia.thread_.model.User.queryForUpdate(userDB.get_id())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<UserDB>() {
          @Override public void onNext(UserDB userDB) {
            int minSize;
            if (CustomNetworkValues.showUserEmailInSettingPage()) {
              minSize = 3;
            } else {
              minSize = 4;
            }
            dynamcicProfileRecyclerView.create(parentScrollView, userDB, getRealm(), minSize);
          }
        });
  }

  @Override public void onRankingCalculate(String score, String rank, boolean error) {
    if (isVisible()) {
    }
  }

  /**
   * Skipped once the views are unbound, since topRankProgressBar is then null. On success the
   * spinner is hidden, the points, dot and rank rows are shown and the score is remembered. On
   * error the spinner is hidden, and the error text appears only if no score ever succeeded. For
   * example, after a success with score 120, a later error leaves the text showing 120.
   */
  @Override public void onCollaborationPointCalculate(String score, String ranking, boolean error) {
    if (topRankProgressBar != null) {
      topRankProgressBar.setVisibility(View.GONE);

      if (!error) {
        userPointsTextView.setText(getString(R.string.profile_commendation_point, score));
        cpointView.setVisibility(View.VISIBLE);
        rankIconImageView.setVisibility(View.VISIBLE);
        userRankingTextView.setVisibility(View.VISIBLE);
        userRankingTextView.setText(getString(R.string.profile_commendation_rank, ranking));

        tempCollaborationPoint = score;
      } else {
        if (tempCollaborationPoint == null) userPointsTextView.setText(getString(R.string.profile_photo_error_state));
      }
    }
  }

  /**
   * After inflating the settings menu, the host activity recolors the icons when it is
   * HomeActivity2 or MoreActivity. Any other host keeps them as inflated.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_new_settings, menu);

    if (getActivity() instanceof HomeActivity2) {
      ((HomeActivity2) getActivity()).colorizeIcons();
    } else if (getActivity() instanceof MoreActivity) {
      ((MoreActivity) getActivity()).colorizeIcons();
    }
  }

  @Override protected boolean hasOptionMenu() {
    return true;
  }

  /**
   * Only the settings item is handled here, by opening NewSettingsActivity. Every other item goes
   * to super, whose result is returned.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    int itemId = item.getItemId();
    final Activity activity = getActivity();

    if (R.id.action_setting == itemId) {

      startActivity(new Intent(activity, NewSettingsActivity.class));

      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * With airplane mode on, a disconnected error dialog is shown instead of the picker. Otherwise
   * the picker gets this fragment and ImageRequestCode.ForAvatar, and onActivityResult handles the
   * avatar camera and gallery codes.
   */
  @OnClick(R.id.user_avatar_contianer) public void clickAvatarEdit() {
    if (NetUtil.isAirplaneModeOn()) {
      ErrorDialogFragment.newInstance("Device Disconnected")
          .show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
    } else {
      CameraGalleryDialogFragment cameraGalleryDialogFragment =
          CameraGalleryDialogFragment.newInstance(null, this, ImageRequestCode.ForAvatar);
      cameraGalleryDialogFragment.show(getFragmentManager(),
          "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
    }
  }

  /**
   * Same flow as clickAvatarEdit with ImageRequestCode.ForCoverPhoto. onActivityResult handles the
   * cover photo camera and gallery codes.
   */
  @OnClick(R.id.cover_photo_container) public void clickCoverPhotoEdit() {
    if (NetUtil.isAirplaneModeOn()) {
      ErrorDialogFragment.newInstance("Device Disconnected")
          .show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
    } else {
      CameraGalleryDialogFragment cameraGalleryDialogFragment =
          CameraGalleryDialogFragment.newInstance(null, this, ImageRequestCode.ForCoverPhoto);
      cameraGalleryDialogFragment.show(getFragmentManager(),
          "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
    }
  }

  /**
   * Uses the fragment field set in onActivityCreated, together with the cached user and this
   * fragment's Realm.
   */
  private void getUserPersonalPhotos() {
    galleryView.create(fragment, userDB, getRealm());
  }

  /**
   * Shows the spinner before ImageService processes the result and asks for a square aspect ratio.
   * The thumbnail callback previews the local file path in the avatar. The file callback hides the
   * spinner and, when a url came back, shows that url and sends it to the account as the avatar. A
   * null url only hides the spinner.
   */
  private void updateUserAvatar(int requestCode, int resultCode, Intent imageReturnedIntent) {
    avatarProgressBar.setVisibility(View.VISIBLE);

    ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent,
        new ImageService.FilePickerCallback() {
          @Override public void run() {
            // When the fragment is not visible nothing is touched, the spinner included.
            if (!isVisible()) return;

            avatarProgressBar.setVisibility(View.GONE);
            if (url == null) return;

            // The request body holds the single key avatar, mapped to the new url.
            HashMap<String, String> params = new HashMap<String, String>() {{
              put("avatar", url);
            }};

            GlideUtil.load(getActivity(), url)
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(userAvatarImageView);

            AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
              @Override public void run(boolean success, String error) {
                if (!success && isAdded()) {
                  // Skipped once the screen is gone. commitAllowingStateLoss lets the error dialog
                  // be added even if the callback arrives after the state was saved. A failure
                  // leaves the new image on screen.
                  getFragmentManager().beginTransaction()
                      .add(ErrorDialogFragment.newInstance(
                          getString(R.string.general_uploading_image_error)),
                          "com.syvavia.eko.ERROR_DIALOG")
                      .commitAllowingStateLoss();
                }
              }
            });
          }
        }, new ImageService.ThumbnailCallback() {
          @Override public void run() {
            GlideUtil.load(getActivity(), thumbnail.getPath())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(userAvatarImageView);
          }
        }, getActivity(), this, ImageService.AspectRatio.asSquare());
  }

  /**
   * Same flow as updateUserAvatar with the coverPhoto key, center-cropped loads and the cover
   * aspect ratio. Both loads here pass the fragment instead of the activity, and a failed update
   * shows the same error dialog.
   */
  private void updateUserCoverPhoto(int requestCode, int resultCode, Intent imageReturnedIntent) {

    coverPhotoProgressBar.setVisibility(View.VISIBLE);

    ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent,
        new ImageService.FilePickerCallback() {
          @Override public void run() {
            if (!isVisible()) return;
            coverPhotoProgressBar.setVisibility(View.GONE);

            if (url == null) return;

            HashMap<String, String> params = new HashMap<String, String>() {{
              put("coverPhoto", url);
            }};

            GlideUtil.load(NewProfileFragment.this, url)
                .centerCrop()
                .into(coverPhotoImageView);

            AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
              @Override public void run(boolean success, String error) {
                if (!success && isAdded()) {
                  getFragmentManager().beginTransaction()
                      .add(ErrorDialogFragment.newInstance(
                          getString(R.string.general_uploading_image_error)),
                          "com.syvavia.eko.ERROR_DIALOG")
                      .commitAllowingStateLoss();
                }
              }
            });
          }
        }, new ImageService.ThumbnailCallback() {
          @Override public void run() {
            GlideUtil.load(NewProfileFragment.this, String.valueOf(thumbnail))
                .centerCrop()
                .into(coverPhotoImageView);
          }
        }, getActivity(), this, ImageService.AspectRatio.asCoverPhoto());
  }

  /**
   * The gallery is marked as uploading before the result is processed. The mark is cleared, and
   * the gallery data reloaded, once the server call returns, whether it succeeded or failed; it
   * is cleared at once when no upload url comes back or the screen is not shown.
   */
  private void addUserPersonalPhoto(int requestCode, int resultCode, Intent imageReturnedIntent) {
    galleryView.setUploadingState(true);
    ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent,
        new ImageService.FilePickerCallback() {
          @Override public void run() {
            if (!isVisible() || url == null) {
              galleryView.setUploadingState(false);
              return;
            }

            // The result is always logged under the IMGPP tag. A failure also shows the error
            // dialog while the fragment is still attached.
            AccountManager.getInstance().addUserPersonalPhoto(url, new CallbackWithError() {
              @Override public void run(boolean success, String error) {
                Log.e("IMGPP", "success: " + success + " error: " + error);
                if (!success && isAdded()) {
                  getFragmentManager().beginTransaction()
                      .add(ErrorDialogFragment.newInstance(
                          getString(R.string.general_uploading_image_error)),
                          "com.syvavia.eko.ERROR_DIALOG")
                      .commitAllowingStateLoss();
                }
                galleryView.setUploadingState(false);
                galleryView.refreshGalleryData();
              }
            });
          }
        }, new ImageService.ThumbnailCallback() {
          // No preview is shown for gallery photos, and null is passed for the aspect ratio.
          @Override public void run() {
          }
        }, getActivity(), this, null);
  }

  /**
   * A non-OK result only hides the busy indicator for its group. An OK result is routed by code to
   * the avatar, the cover or the gallery. Any other code is ignored.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    // Every result is logged under the OAR tag before it is routed.
    Log.e("OAR", "requestCode: " + requestCode + " resultCode: " + resultCode);
    // For example, GalleryForAvatar with RESULT_CANCELED hides avatarProgressBar and never calls
    // updateUserAvatar, so nothing is uploaded.
    if (resultCode != Activity.RESULT_OK) {
      if (requestCode == ImageRequestCode.CameraForPersonalPhoto || requestCode == ImageRequestCode.GalleryForPersonalPhoto) {
        galleryView.setUploadingState(false);
      }

      if (requestCode == ImageRequestCode.CameraForAvatar || requestCode == ImageRequestCode.GalleryForAvatar) {
        avatarProgressBar.setVisibility(View.GONE);
      }

      if (requestCode == ImageRequestCode.CameraForCoverPhoto || requestCode == ImageRequestCode.GalleryForCoverPhoto) {
        coverPhotoProgressBar.setVisibility(View.GONE);
      }
    } else {
      // For example, CameraForCoverPhoto with RESULT_OK goes to updateUserCoverPhoto, which shows
      // the cover spinner and passes the same code and intent on to ImageService.
      if (requestCode == ImageRequestCode.CameraForAvatar || requestCode == ImageRequestCode.GalleryForAvatar) {
        updateUserAvatar(requestCode, resultCode, imageReturnedIntent);
      } else if (requestCode == ImageRequestCode.CameraForCoverPhoto || requestCode == ImageRequestCode.GalleryForCoverPhoto) {
        updateUserCoverPhoto(requestCode, resultCode, imageReturnedIntent);
      } else if (requestCode == ImageRequestCode.CameraForPersonalPhoto || requestCode == ImageRequestCode.GalleryForPersonalPhoto) {
        addUserPersonalPhoto(requestCode, resultCode, imageReturnedIntent);
      }
    }
  }

  /**
   * Uses a short-lived Realm instance that is closed right after the check. The unread results are
   * read only for their size before it closes.
   */
  private void checkUnread() {
    Realm temp = RealmLogger.getRealmInstance();
    if (Commendation.unreads(temp).size() > 0) RecentCommendationsDialogFragment.showInstance(getFragmentManager());
    RealmLogger.closeRealm(temp);
  }
}
