/*
 * Shows a user's profile, loading that user's Realm record asynchronously each time the screen
 * starts. When the record is loaded, it fills the toolbar, the header and the configurable
 * sections. It also offers message, call, commendation, email, avatar-viewer and favorite actions.
 * Each accepted record is stored in userDB, then updateToolbar, presentBasicProfile and
 * presentCustomView run in that order. presentCustomView starts a server query whose result fills
 * the dynamic info list. CommendationView reports points back through the RankingListener methods.
 * The message, call, commendation and favorite actions read the id from the intent, while the
 * avatar and email actions need userDB to be loaded.
 */
package com.syvavia.UserProfile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Commendation.CommendationActivity;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.UserProfile.commedationView.CommendationView;
import com.syvavia.UserProfile.dynamicProfileView.DynamicProfileRecyclerView;
import com.syvavia.UserProfile.galleryView.GalleryView;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.eko.intent.OpenImageViewerIntent;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.User;
import com.syvavia.voip_.manager.VoipManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Profile screen for the user whose id arrives in the "com.syvavia.eko.USER_ID" extra. It listens
 * to CommendationView for collaboration point and ranking results.
 */
public class NewUserProfileActivity extends BaseActivity implements CommendationView.RankingListener {

    /**
     * ButterKnife fills these fields in onCreate, so they are null before setContentView and bind
     * run, and again after the binder's unbind clears them.
     */
    @Bind(R.id.parent_scroll_view)
    NestedScrollView parentScrollView;
    @Bind(R.id.full_info_container)
    RelativeLayout fullInfoContainer;
    @Bind(R.id.user_avatar_image_view)
    RoundedImageView userAvatarImageView;
    @Bind(R.id.cover_photo_image_view)
    ImageView coverPhotoImageView;
    @Bind(R.id.user_full_name_textview)
    TextView userFullNameTextView;
    @Bind(R.id.user_position_textview)
    TextView userPositionTextView;
    @Bind(R.id.user_points_textview)
    TextView userPointsTextView;
    @Bind(R.id.user_ranking_textview)
    TextView userRankingTextView;
    @Bind(R.id.status_textview)
    TextView userStatusTextView;
    @Bind(R.id.mood_imageview)
    ImageView userMoodImageView;
    @Bind(R.id.user_email_textview)
    TextView userEmailTextView;
    @Bind(R.id.email_container)
    RelativeLayout emailContainer;
    @Bind(R.id.full_info_recyclerview)
    DynamicProfileRecyclerView dynamcicProfileRecyclerView;
    @Bind(R.id.rank_progressbar)
    TintedProgressBar topRankProgressBar;
    @Bind(R.id.trophy_icon_imageview)
    ImageView rankingIcon;
    @Bind(R.id.commendation_view)
    CommendationView commendationView;
    @Bind(R.id.ranking_container)
    RelativeLayout rankingContainer;
    @Bind(R.id.toolbar)
    DelayedToolbar toolbar;
    @Bind(R.id.message_button)
    RelativeLayout messageButton;
    @Bind(R.id.call_button)
    RelativeLayout callButton;
    @Bind(R.id.thumbsup_button)
    RelativeLayout thumbsUpButton;
    @Bind(R.id.gallery_view)
    GalleryView galleryView;
    @Bind(R.id.action_button_container)
    LinearLayout buttonContainer;
    @Bind(R.id.full_profile_icon)
    ImageView personalInfoImageView;
    @Bind(R.id.full_info_header_textview)
    TextView personalInfoHeaderTextView;
    @Bind(R.id.full_profile_underline)
    View personalInfoUnderline;
    @Bind(R.id.profile_email_button_textview)
    TextView emailTexView;
    @Bind(R.id.cpoint_view)
    View cpointView;

    /**
     * Holds the most recent record accepted from the Realm query; it stays null until the first
     * emission, so code that can run earlier checks for null.
     */
    UserDB userDB;

    /**
     * The extra key used here must match the key read in loadUserDB and the click handlers, or the
     * screen queries with a null id.
     */
    public static void startInstance(Context context, String userID) {
        Intent intent = new Intent(context, NewUserProfileActivity.class);
        intent.putExtra("com.syvavia.eko.USER_ID", userID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_profile);
        // Binding must come before setSupportActionBar, because the toolbar field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both steps run on every start, including a return from another screen, so theme colors
        // are reapplied and a fresh record subscription begins each time.
        colorizeViews();
        loadUserDB();
    }

    private void loadUserDB() {
        String userId = getIntent().getStringExtra("com.syvavia.eko.USER_ID");
        // findFirstAsync returns at once and the observable emits once the query runs and again
        // when the row changes.
        Observable<UserDB> user = getRealm().where(UserDB.class).equalTo("_id", userId).findFirstAsync().asObservable();
        // Emissions that fail RealmUtil's filter are dropped before take(2) counts them, so at
        // most two accepted records reach onNext. bindToLifecycle ties the subscription to the
        // activity's lifecycle.
        user.compose(getProvider().<UserDB>bindToLifecycle()).filter(RealmUtil.<UserDB>filterValidRealmObject())
                .take(2)
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onNext(UserDB user) {
                        // userDB is assigned before the three calls because each of them reads the
                        // field.
                        userDB = user;
                        updateToolbar();
                        presentBasicProfile();
                        presentCustomView();
                    }
                });
        // This second query's result is not used here, and only its errors are logged.
        User.queryForUpdate(userId)
                .subscribe(BaseObserver.logOnError());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow is set again on every resume rather than only once in onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_favourite, menu);
        // The user may have loaded before the menu existed, so the favorite item's word, or its
        // hiding on your own profile, is applied again here.
        if (userDB != null) {
            updateToolbar();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This is also called after the contact toggle so the favorite item matches the current contact
     * state.
     */
    private void updateToolbar() {
        // The record is wrapped with the Realm to get the short name and the self and contact
        // checks.
        com.syvavia.Models.User user = new com.syvavia.Models.User(getRealm(), userDB);
        toolbar.setTitle(getString(R.string.profile_header_title, user.shortName()));
        // An online user shows a fixed online label. Otherwise the subtitle is the last-seen text
        // looked up by the record's id.
        if (userDB.isOnline()) {
            toolbar.setSubtitle(getString(R.string.general_is_online));
        } else {
            toolbar.setSubtitle(com.syvavia.Models.User.getLastSeen(userDB.get_id()));
        }
        // Your own profile has no favorite item. For anyone else its word follows whether they are a
        // contact.
        if (user.isSelf()) {
            toolbar.hideMenuIcon(R.id.menu_star);
        } else {
            toolbar.colorizeStarIcon(user.isContact());
        }
    }

    private void presentBasicProfile() {
        com.syvavia.Models.User user = new com.syvavia.Models.User(getRealm(), userDB);
        //Load user information
        userFullNameTextView.setText(user.fullName());
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
        // status built from the app name.
        if (TextUtils.isEmpty(userDB.getStatus())) {
            userStatusTextView.setText(getString(R.string.general_default_status, getString(com.syvavia.R.string.app_name)));
        } else {
            userStatusTextView.setText(userDB.getStatus());
        }
        //Load user avatar and cover photo
        GlideUtil.load(this, userDB.getAvatar())
                .placeholder(R.drawable.ic_default_user).error(R.drawable.ic_default_user)
                .into(userAvatarImageView);
        // The cover uses a dark background color as both placeholder and error image, so a missing
        // cover leaves a plain dark band.
        GlideUtil.load(this, userDB.getCoverPhoto())
                .placeholder(R.color.app_dark_bg).error(R.color.app_dark_bg)
                .into(coverPhotoImageView);
        setMoodSticker(userDB.getMood_sticker());
    }

    private void presentCustomView(){
        com.syvavia.Models.User user = new com.syvavia.Models.User(getRealm(), userDB);
        // The dynamic list loads asynchronously from the server, so it may fill in after the
        // fields below are set.
        queryDynamicUserData();

        String position = userDB.getPosition();
        userPositionTextView.setText(position);
        // A null or empty position hides the line entirely, so it does not leave a blank gap.
        userPositionTextView.setVisibility(TextUtils.isEmpty(position) ? View.GONE : View.VISIBLE);

        // Apply email textview GONE if the global config false
        if (CustomNetworkValues.showUserEmailInSettingPage()) {
            userEmailTextView.setText(userDB.getEmail());
        } else {
            // The whole email container is hidden, which also removes its click target for
            // didClickEmail.
            emailContainer.setVisibility(View.GONE);
        }

        //Load commendation and Collaboration points
        if (CustomNetworkValues.commendationsEnabled()) {
            // The listener is registered right after create, and results arrive later through
            // onCollaborationPointCalculate.
            commendationView.create(userDB, getRealm());
            commendationView.setOnRankingListener(this);
            thumbsUpButton.setVisibility(View.VISIBLE);
            rankingContainer.setVisibility(View.VISIBLE);
        } else {
            rankingContainer.setVisibility(View.GONE);
            thumbsUpButton.setVisibility(View.GONE);
        }
        // The call button is always shown, whatever the commendation setting.
        callButton.setVisibility(View.VISIBLE);
        galleryView.create(null, userDB, getRealm());
        // On your own profile the whole action row is hidden, so message, call and thumbs-up
        // cannot be reached.
        buttonContainer.setVisibility(user.isSelf() ? View.GONE : View.VISIBLE);
    }

    private void setMoodSticker(String stickerUrl){
        // An empty or null sticker URL falls back to the default mood resource string.
        StickerManager.getGlideRequestBuilder(this, TextUtils.isEmpty(stickerUrl) ? getString(R.string.default_mood) : stickerUrl)
                .into(userMoodImageView);
    }

    private void queryDynamicUserData() {
        // observeOn moves the result onto the main thread, because onNext touches views.
        User.queryForUpdate(userDB.get_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserDB>() {

                    @Override
                    public void onNext(UserDB userDB) {
                        // The short list shows 3 rows when the email row is shown and 4 otherwise.
                        int minimizedSize = CustomNetworkValues.showUserEmailInSettingPage() ? 3 : 4;
                        // The onNext parameter shadows the field, so the list is built from the
                        // server's fresh record, and the userDB field is left unchanged.
                        dynamcicProfileRecyclerView.create(parentScrollView, userDB, getRealm(), minimizedSize);
                    }
                });
    }

    private void colorizeViews() {
        Colorizer.apply(ColorType.THEME_COLOR)
                .toBackground().on(personalInfoUnderline);

        Colorizer.apply(ColorType.THEME_COLOR)
                .toTextColor().on(personalInfoHeaderTextView, emailTexView);

        Colorizer.apply(ColorType.THEME_COLOR)
                .toColorFilter().on(personalInfoImageView, rankingIcon);

        Drawable ovalDrawable = CustomNetworkAssetCreator.GenerateOval(CustomNetworkValues.ThemeColor());
        cpointView.setBackground(ovalDrawable);

        // One drawable instance is shared as the background of all three buttons below.
        Drawable roundedButtonBackround = CustomNetworkAssetCreator.GenerateOvalBGActionColor(4);
        messageButton.setBackground(roundedButtonBackround);
        callButton.setBackground(roundedButtonBackround);
        thumbsUpButton.setBackground(roundedButtonBackround);
    }


    @Override
    public void onRankingCalculate(String rank, String ranking, boolean isError) {

    }

    @Override
    public void onCollaborationPointCalculate(String colPoints, String colRanking, boolean isError) {
        // The spinner is hidden in both outcomes. On an error only the points text changes, and
        // the dot, icon and ranking are not made visible.
        topRankProgressBar.setVisibility(View.GONE);
        if (!isError) {
            userPointsTextView.setText(getString(R.string.profile_commendation_point, colPoints));
            cpointView.setVisibility(View.VISIBLE);
            rankingIcon.setVisibility(View.VISIBLE);
            userRankingTextView.setVisibility(View.VISIBLE);
            userRankingTextView.setText(getString(R.string.profile_commendation_rank, colRanking));
        } else {
            userPointsTextView.setText(getString(R.string.profile_photo_error_state));
        }
    }

    @OnClick(R.id.message_button)
    public void didClickMessage(){
        List<UserDB> users = new ArrayList<>();
        // The user is looked up by the intent id rather than userDB, so a one-member direct chat
        // can be created even before the record has loaded.
        users.add(UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get(getRealm()));
        // finishActivity is overridden to do nothing.
        GroupViewController.createGroup(getRealm(), GroupType.DirectChat, null, users, null, false, new GroupViewController.CallbackWithErrorAndGroupIdCompat(this) {
            @Override
            protected void finishActivity(Activity activity) {

            }
        });
        Analytics.getInstance().sendEvent(getString(R.string.user_message_selected));
    }

    @OnClick(R.id.call_button)
    public void didClickCall(final View view) {
        List<UserDB> users = new ArrayList<>();
        users.add(UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get(getRealm()));
        GroupViewController.createGroup(getRealm(), GroupType.DirectChat, null, users, null, false, new GroupViewController.CallbackWithErrorAndGroupIdCompat(this) {
            @Override
            protected void finishActivity(Activity activity) {

            }

            @Override
            public void run(boolean status, String message, String gid) {
                // A failed creation or an empty group id ends here silently. Otherwise the call
                // flow continues with the new group's id.
                if (!status || TextUtils.isEmpty(gid)) {
                    return;
                }
                // The clicked view is passed on so that the permission observer can use it.
                createCall(gid, view);
            }
        });
        Analytics.getInstance().sendEvent(getString(R.string.user_message_selected));
    }

    @OnClick(R.id.thumbsup_button)
    public void didClickThumbsUp(){
        Intent intent = new Intent(this, CommendationActivity.class);
        // The same intent id is forwarded under the same key to the commendation screen.
        intent.putExtra("com.syvavia.eko.USER_ID", getIntent().getStringExtra("com.syvavia.eko.USER_ID"));
        startActivity(intent);
        Analytics.getInstance().sendEvent(getString(R.string.user_commendation_started));
    }

    @OnClick(R.id.user_avatar_contianer)
    public void didClickAvatar() {
        // The viewer opens only for a non-blank avatar, so a value like "  " trims to length 0 and
        // is skipped.
        if (userDB != null && userDB.getAvatar() != null && userDB.getAvatar().trim().length() > 0) {
            Intent intent = new OpenImageViewerIntent(this)
                    .add(userDB.getAvatar());
            startActivity(intent);
        }
    }

    @OnClick(R.id.email_container)
    public void didClickEmail() {
        // The email address comes from the loaded record, so a tap before the first load does
        // nothing.
        if (userDB == null) {
            return;
        }
        // ACTION_SENDTO with a mailto URI is used to show a chooser of email apps, with the
        // subject pre-filled.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", userDB.getEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello from Nimbus!");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and the star item count as handled here, and any other item is passed to the base
        // class.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                // The keyboard is hidden after the back navigation, using whatever view currently
                // has focus.
                Utilities.hideKeyboard(getCurrentFocus());
                break;
            case R.id.menu_star:
                favoriteClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void createCall(final String groupId, final View view) {
        // Both the microphone and the camera are requested, and the confirmation dialog appears
        // only when onGrant fires.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new PermissionObserver(this, view) {
                    @Override
                    public void onGrant() {
                        confirmCall(groupId);
                    }
                });
    }

    private void favoriteClick() {

        // The callback may run off the main thread, which is why the toolbar update is posted
        // through runOnUIThread.
        ContactsManager.toggleContact(getIntent().getStringExtra("com.syvavia.eko.USER_ID"), new CallbackWithError() {
            @Override
            public void run(boolean status, String errorMessage) {

                // The error dialog is added only when the toggle failed and stopped, a flag from
                // BaseActivity, is false.
                if (!status && !stopped) {
                    getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(errorMessage), "com.syvavia.eko.ERROR_DIALOG").commit();
                }
                // The toolbar is refreshed whether the toggle succeeded or failed, so the star
                // reflects whatever contact state the record now holds.
                Utilities.runOnUIThread(NewUserProfileActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateToolbar();
                    }
                });
            }
        });
    }

    private void confirmCall(final String gid) {
        // The call starts only if the user confirms, and it is created for the group id with the
        // "both" mode string.
        ConfirmDialogFragmentV4 diag = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean status) {
                if (status) {
                    VoipManager.createCall(gid, "both");
                }
            }
        }, "", getString(com.syvavia.eko.R.string.voip_would_you_like_to_make_a_call));
        diag.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }
}
