/*
 * Shows the signed-in user's profile and lets them edit it: name header, avatar, cover photo, mood
 * sticker, status, job title, email, the network's custom profile fields, plus account, PIN lock,
 * support, tutorial and logout actions. onCreateView binds the views and click handlers.
 * onActivityCreated loads the account's user from Realm and subscribes to it, so each emission
 * replaces me and calls setData, which redraws every view; onStart and onResume also redraw, and
 * onResume asks the server for a fresh user. Edits go out through dialogs whose callbacks send
 * updates through AccountManager or an RPC, with image picks returning through onActivityResult.
 * The stopped flag, set in onStop and cleared in onStart, gates every error dialog and the
 * post-refresh redraw.
 */
package com.syvavia.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.AccountManager;
import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.App.SimpleEditDialogFragment;
import com.syvavia.Commendation.RecentCommendationsDialogFragment;
import com.syvavia.Commendation.UserCommendationsActivity;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Login.TutorialActivity;
import com.syvavia.Login.TutorialPracharathActivity;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.UserProfileFieldDB;
import com.syvavia.Sticker.StickerKeyboardDialogFragment;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.UserProfile.DynamicProfileViewFactory;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.crypto.PinLock;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Utils.WindowSize;
import com.syvavia.eko.Views.ProfileDataView;
import com.syvavia.eko.intent.PinLockSettingIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.activity.ThreadActivity;
import com.syvavia.thread_.model.User;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Implements the listener interfaces of the sticker keyboard, status, job title and home-tab
 * components, so those dialogs and the home activity call back into this fragment with their
 * results and tab events.
 */
public class SettingFragment extends EkoFragment implements ChangeJobTitleDialogFragment.ChangeJobTitleClickedListener, StickerKeyboardDialogFragment.StickerSelected, StatusDialogFragment.StatusChangedListener, HomeActivity2.OnTabReselectListener, HomeActivity2.OnTabSelectedListener {

    private final static String TAG = "SETTING_FRAGMENT";

    /**
     * The account's user, first read in onActivityCreated and then replaced by each emission of
     * its Realm observable; setData does nothing while it is null, and the click handlers read it
     * when they run.
     */
    private UserDB me;

    private ScrollView scrollView;
    private TextView headerFullName;
    private RelativeLayout poweredByContainer;
    private ImageView coverPhoto;
    private ImageView coverPhotoCameraIcon;
    private ProgressBar coverPhotoSavingIndicator;
    private ImageView avatar;
    private ImageView avatarCameraIcon;
    private ProgressBar avatarSavingIndicator;
    private ImageView stickerMood;
    private ProgressBar stickerProgressBar;
    private TextView status;
    private ImageView statusEditIcon;
    private ProgressBar statusProgressBar;
    private TextView commendationStatus;
    private ProgressBar commendationStatusProgressBar;
    private ImageView thumbsUp;
    private View titleContainer;
    private TextView title;
    private ImageView titleEditIcon;
    private ProgressBar titleProgressBar;
    private View emailContainer;
    private TextView email;
    private LinearLayout dynamicViewContainer;

    /**
     * Mirrors whether a PIN is stored; its checked state is resynced and its listener attached in
     * onResume rather than here.
     */
    private SwitchCompat mPinLockSwitch;

    /**
     * True from the moment a picked cover photo's local thumbnail is shown until the picker
     * callback reports back; while true, setData does not reload the server's cover over the
     * preview.
     */
    private boolean showingCoverPhotoProxy;
    /**
     * Same rule as the cover flag, for the avatar: while the local thumbnail is showing, setData
     * leaves the avatar view alone.
     */
    private boolean showingAvatarProxy;
    /**
     * True between onStop and onStart. Fragment transactions committed after the state is saved
     * throw IllegalStateException, so every error dialog below is added only while this is false.
     */
    private boolean stopped;

    /**
     * Looks up each view once and wires its click handler; no user data is shown yet, because me
     * is only loaded in onActivityCreated.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_setting, container, false);

        scrollView = (ScrollView) v.findViewById(com.syvavia.R.id.scrollView);

        headerFullName = (TextView) v.findViewById(R.id.headerFullName);

        poweredByContainer = (RelativeLayout) v.findViewById(R.id.powered_by_container);

        coverPhoto = (ImageView) v.findViewById(R.id.coverPhoto);
        // The cover height comes from the window size at run time, replacing whatever height the
        // layout gives it; the center-crop loads below fill this height.
        coverPhoto.getLayoutParams().height = WindowSize.getCoverPhotoHeight(getActivity());
        coverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCoverPhotoEdit();
            }
        });

        coverPhotoCameraIcon = (ImageView) v.findViewById(R.id.coverPhotoEdit);
        coverPhotoCameraIcon.setColorFilter(ColorFilters.ActionColor());
        coverPhotoCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCoverPhotoEdit();
            }
        });

        coverPhotoSavingIndicator = (ProgressBar) v.findViewById(R.id.coverPhotoProgressBar);

        avatar = (ImageView) v.findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAvatarEdit();
            }
        });

        avatarCameraIcon = (ImageView) v.findViewById(R.id.avatarEdit);
        avatarCameraIcon.setColorFilter(ColorFilters.ActionColor());
        avatarCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAvatarEdit();
            }
        });
        avatarSavingIndicator = (ProgressBar) v.findViewById(R.id.avatarProgressBar);

        final View stickerMoodContainer = v.findViewById(R.id.stickerMoodContainer);
        // Opens the sticker keyboard with this fragment as delegate; a chosen sticker comes back
        // through changeMoodSticker. The getView null check matters because the dialog is sized
        // from the root view's width.
        stickerMoodContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getView() != null) {
                    StickerKeyboardDialogFragment frag = new StickerKeyboardDialogFragment();
                    frag.setDelegate(SettingFragment.this);
                    Bundle args = new Bundle();
                    args.putInt("com.syvavia.eko.sticker_kb_width", getView().getWidth()); //hacky way to pass width to dialog frag
                    frag.setArguments(args);
                    frag.show(getFragmentManager(), "com.syvavia.eko.STICKER_KB_DIALOG_FRAG");
                }
            }
        });

        stickerMood = (ImageView) v.findViewById(R.id.stickerMood);

        stickerProgressBar = (ProgressBar) v.findViewById(R.id.stickerProgressBar);

        final View statusContainer = v.findViewById(R.id.statusContainer);
        // Opens the status dialog with this fragment as delegate; the new text comes back through
        // changeStatus.
        statusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getView() != null) {
                    StatusDialogFragment frag = new StatusDialogFragment();
                    frag.setDelegate(SettingFragment.this);
                    Bundle args = new Bundle();
                    // An empty or null status is replaced by the default status text formatted
                    // with the app name, the same rule setData uses, so the dialog opens on
                    // exactly what the status row shows.
                    args.putString("com.syvavia.eko.current_status", TextUtils.isEmpty(me.getStatus()) ? getString(R.string.general_default_status, getString(com.syvavia.R.string.app_name)) : me.getStatus());
                    frag.setArguments(args);
                    frag.show(getFragmentManager(), "com.syvavia.eko.status_dialog_frag");
                }
            }
        });

        status = v.findViewById(R.id.status);
        statusProgressBar = (ProgressBar) v.findViewById(R.id.statusProgressBar);
        statusEditIcon = v.findViewById(R.id.status_edit_icon);

        // The commendation views are bound only when commendations are enabled; otherwise
        // thumbsUp, commendationStatus and its progress bar stay null, which is why
        // onActivityCreated and setData check them before use.
        if (CustomNetworkValues.commendationsEnabled()) {

            // Commend button and its divider are hidden
            v.findViewById(R.id.commendDivider).setVisibility(View.GONE);
            View viewCommendation = v.findViewById(R.id.viewCommendation);
            viewCommendation.setVisibility(View.GONE);

            viewCommendation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commendations screen for the signed-in user's own id and records
                    // the view in analytics.
                    Intent intent = new Intent(getActivity(), UserCommendationsActivity.class);
                    intent.putExtra("com.syvavia.eko.USER_ID", me.get_id());
                    startActivity(intent);
                    Analytics.getInstance().sendEvent(getString(R.string.own_commendation_viewed));
                }
            });

            thumbsUp = (ImageView) v.findViewById(R.id.thumbsup);

            commendationStatus = (TextView) v.findViewById(R.id.commendationStatus);
            commendationStatusProgressBar = (ProgressBar) v.findViewById(R.id.commendationStatusProgressBar);
        }

        titleContainer = v.findViewById(R.id.titleContainer);
        titleEditIcon = v.findViewById(R.id.title_edit_icon);

        titleEditIcon.setVisibility(View.VISIBLE);


        titleContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (getView() != null) {

                    // When the network forbids title updates, tapping the title shows the same
                    // "can't change" error as the email row; otherwise the job title dialog opens
                    // prefilled with the current position, and its result arrives through
                    // changeJobTitle.
                    if (!CustomNetworkValues.isAllowTitleUpdate()) {

                        showChangeEmailDialog();

                    } else {

                        ChangeJobTitleDialogFragment changeJobTitleDialogFragment = new ChangeJobTitleDialogFragment();

                        Bundle args = new Bundle();
                        args.putString("com.syvavia.eko.job_title", me.getPosition());
                        changeJobTitleDialogFragment.setArguments(args);

                        changeJobTitleDialogFragment.setDelegate(SettingFragment.this);
                        changeJobTitleDialogFragment.show(getActivity().getSupportFragmentManager(), "changeJobTitle");
                    }
                }
            }
        });

        title = v.findViewById(com.syvavia.R.id.title);
        titleProgressBar = (ProgressBar) v.findViewById(R.id.titleProgressBar);

        emailContainer = v.findViewById(R.id.emailContainer);
        // The email can never be edited here: tapping the row always shows the "can't change
        // email" error dialog.
        emailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeEmailDialog();
            }
        });
        email = v.findViewById(R.id.email);
        dynamicViewContainer = v.findViewById(R.id.dynamicViewContainer);

        TextView myAccount = (TextView) v.findViewById(R.id.myAccount);
        myAccount.setTextColor(CustomNetworkValues.ActionColor());
        myAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account screen; nothing is passed to it and no result is read back.
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
        });

        // Only tinted here; onResume sets its checked state from the key store before attaching
        // the listener.
        mPinLockSwitch = v.findViewById(R.id.pin_lock_switch);
        mPinLockSwitch.setTextColor(CustomNetworkValues.ActionColor());

        TextView contactSupport = (TextView) v.findViewById(R.id.contactSupport);
        contactSupport.setTextColor(CustomNetworkValues.ActionColor());
        contactSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help row opens the support group thread, whose id navigateHelpThread reads
                // from AppManager.
                navigateHelpThread();
            }
        });

        TextView restartTutorial = (TextView) v.findViewById(R.id.restartTutorial);
        restartTutorial.setTextColor(CustomNetworkValues.ActionColor());
        restartTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TutorialActivity.class);
                if ("pim".equals("pracharath")) {
                    intent = new Intent(getContext(), TutorialPracharathActivity.class);
                }
                startActivity(intent);
            }
        });

        TextView logout = (TextView) v.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout asks for confirmation first; see logout.
                logout();
            }
        });

        // Starts with the avatar spinner hidden and its camera icon shown; the cover's camera icon
        // is made visible below.
        setAvatarSavingState(false);

        // Tints the status and title edit icons with the action color, matching the action-colored
        // rows bound above.
        Colorizer.apply(ColorType.ACTION_COLOR)
                .toColorFilter()
                .on(statusEditIcon, titleEditIcon);

        coverPhotoCameraIcon.setVisibility(View.VISIBLE);

        return v;
    }

    /**
     * Runs after onCreateView and before onStart, so me is loaded by the time onStart's setData
     * and onResume's server query read it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Takes the user of the first account row in this fragment's Realm; that user drives every
        // redraw.
        me = AccountDBGetter.with().first().get(getRealm()).getUser();

        Observable<UserDB> userObservable = me.asObservable();
        // Each emission of the Realm user replaces me and redraws the screen. The stream is
        // composed with getProvider's lifecycle binding, tying the subscription to this fragment's
        // lifecycle instead of leaving it open.
        userObservable.asObservable()
                .compose(getProvider().<UserDB>bindToLifecycle())
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onNext(UserDB userDB) {
                        me = userDB;
                        setData();
                    }
                });

        // The thumbs-up turns yellow when the user's level is above zero. This is checked only
        // here, once per activity creation, not in setData.
        if (CustomNetworkValues.commendationsEnabled() && thumbsUp != null) {
            if (me.getLevel() > 0) {
                thumbsUp.setImageResource(R.drawable.ic_thumbsup_yellow_45dp);
            }
        }

    }

    /**
     * Clears stopped before redrawing, since a server refresh that finished while the screen was
     * stopped skipped its redraw.
     */
    @Override
    public void onStart() {
        super.onStart();

        stopped = false;
        Analytics.getInstance().sendScreen(SCREEN_LABEL);
        setData();
    }

    /**
     * Each resume hides the soft keyboard, refreshes the user from the server and resyncs the PIN
     * lock switch.
     */
    @Override
    public void onResume() {
        super.onResume();

        Utilities.hideKeyboard(getView());

        // Asks the server for a fresh copy of the user and redraws once the query completes,
        // unless the screen has stopped by then; onStart redraws when it comes back.
        User.queryForUpdate(me.get_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onCompleted() {
                        if (!stopped) {
                            setData();
                        }
                    }
                });

        // sync switcher with currently settings.
        String encryptedPinLock = PinLock.keyStore(getActivity()).get();

        // A PIN lock counts as enabled when the key store holds a non-empty value; a null or empty
        // value means it is off.
        final boolean pinLockEnabled = !TextUtils.isEmpty(encryptedPinLock);

        // The switch only reflects the stored state; toggling it never changes the setting itself,
        // the listener below opens the PIN lock settings screen instead.
        mPinLockSwitch.setChecked(pinLockEnabled);
        mPinLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Timber.e("onCheckedChanged: stored: %s, isChecked %s", pinLockEnabled, isChecked);
                // pinLockEnabled is the state captured at this resume. Example: stored off, the
                // user turns the switch on, isChecked is true and differs, so the settings screen
                // opens; turning it back off before leaving matches the stored state again and
                // does nothing.
                if (pinLockEnabled != isChecked) {
                    PinLockSettingIntent intent = new PinLockSettingIntent(getActivity());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopped = true;
    }

    /**
     * Receives camera and gallery results for both images. The outer switch tests the result code:
     * anything but RESULT_OK, such as a cancel, clears both saving spinners because either pick
     * may have been abandoned. The inner switch picks the avatar or cover path by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(resultCode) {
            case Activity.RESULT_OK:
                switch(requestCode) {
                    // Changing avatar
                    case ImageRequestCode.CameraForAvatar:
                    case ImageRequestCode.GalleryForAvatar:

                        // Shows the spinner before handing the result to ImageService, which calls
                        // the thumbnail callback with a local preview and the file picker callback
                        // with a url for the picked image.
                        setAvatarSavingState(true);

                        ImageService.onImageResult(
                                requestCode,
                                resultCode,
                                imageReturnedIntent,
                                new ImageService.FilePickerCallback() {
                                    @Override
                                    public void run() {

                                        // If the fragment has left its activity when the upload
                                        // finishes, nothing in this block runs. A hidden or paged
                                        // out fragment still saves the image to the user.
                                        if (getActivity() != null) {
                                            setAvatarSavingState(false);
                                            showingAvatarProxy = false;

                                            // A null url still clears the spinner and the proxy
                                            // flag above, but the view keeps the local thumbnail
                                            // and nothing is saved to the user.
                                            if (url != null) {
                                                // The map sends the new url under the user field
                                                // "avatar"; it is an anonymous HashMap subclass
                                                // filled in its initializer.
                                                HashMap<String, String> params = new HashMap<String, String>(){{
                                                    put("avatar", url);
                                                }};

                                                // Loads the new url straight away instead of waiting
                                                // for the Realm user to change, replacing the local
                                                // thumbnail.
                                                GlideUtil.load(getActivity(), url)
                                                        .placeholder(R.drawable.ic_default_user)
                                                        .error(R.drawable.ic_default_user)
                                                        .into(avatar);

                                                // On failure shows the image upload error unless
                                                // stopped; on success nothing is done here.
                                                AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
                                                    @Override
                                                    public void run(boolean success, String error) {
                                                        if (!success) {
                                                            if (!stopped) {
                                                                getFragmentManager().beginTransaction()
                                                                        .add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG")
                                                                        .commit();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                },
                                new ImageService.ThumbnailCallback() {
                                    @Override
                                    public void run() {
                                        // Shows the local thumbnail file right away; setting the
                                        // proxy flag then keeps setData from reloading the old
                                        // server avatar over it until the url callback clears the
                                        // flag.
                                        GlideUtil.load(getActivity(), thumbnail.getPath())
                                                .placeholder(R.drawable.ic_default_user)
                                                .error(R.drawable.ic_default_user)
                                                .into(avatar);

                                        showingAvatarProxy = true;
                                    }
                                },
                                getActivity(),
                                this,
                                ImageService.AspectRatio.asSquare());

                        break;

                    // Changing cover photo
                    case ImageRequestCode.CameraForCoverPhoto:
                    case ImageRequestCode.GalleryForCoverPhoto:

                        // Same flow as the avatar, but the url is sent under "coverPhoto" and
                        // images are center-cropped into the cover's fixed height.
                        setCoverPhotoSavingState(true);

                        ImageService.onImageResult(
                                requestCode,
                                resultCode,
                                imageReturnedIntent,
                                new ImageService.FilePickerCallback() {
                                    @Override
                                    public void run() {

                                        // As with the avatar, nothing here runs once the fragment
                                        // has left its activity.
                                        if (getActivity() != null) {

                                            setCoverPhotoSavingState(false);
                                            showingCoverPhotoProxy = false;

                                            if (url != null) {

                                                HashMap<String, String> params = new HashMap<String, String>(){{
                                                    put("coverPhoto", url);
                                                }};

                                                // Glide is given this fragment as its context here,
                                                // while the avatar path passes the activity.
                                                GlideUtil.load(SettingFragment.this, url)
                                                        .centerCrop()
                                                        .into(coverPhoto);

                                                AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
                                                    @Override
                                                    public void run(boolean success, String error) {
                                                        if (!success) {
                                                            if (!stopped) {
                                                                getFragmentManager().beginTransaction()
                                                                        .add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG")
                                                                        .commit();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                },
                                new ImageService.ThumbnailCallback() {
                                    @Override
                                    public void run() {

                                        GlideUtil.load(SettingFragment.this, String.valueOf(thumbnail))
                                                .centerCrop()
                                                .into(coverPhoto);

                                        showingCoverPhotoProxy = true;
                                    }
                                },
                                getActivity(),
                                this,
                                ImageService.AspectRatio.asCoverPhoto());
                        break;

                    default:
                        break;
                }
                break;
            // Any result code other than RESULT_OK lands here, whatever the request code.
            default:
                setAvatarSavingState(false);
                setCoverPhotoSavingState(false);
                break;
        }
    }

    /**
     * Redraws every view from me: on each Realm emission, in onStart, and after onResume's server
     * refresh. Text rows always update, while images load only while the fragment is visible; the
     * mood sticker and custom fields are rebuilt each time.
     */
    private void setData() {
        if (me != null) {
            // Wraps the Realm user in the model that supplies the full name and the commendation
            // status text.
            com.syvavia.Models.User twitlyUserObj = new com.syvavia.Models.User(getRealm(), me);
            headerFullName.setText(twitlyUserObj.fullName());

            if (CustomNetworkValues.commendationsEnabled() && commendationStatus != null) {
                // The spinner's visibility doubles as an in-flight flag: a status request starts
                // only while the spinner is GONE, so repeated redraws while one is pending do not
                // stack requests; the callback sets it back to GONE.
                if (commendationStatusProgressBar.getVisibility() == View.GONE) {
                    commendationStatus.setVisibility(View.GONE);
                    commendationStatusProgressBar.setVisibility(View.VISIBLE);
                    twitlyUserObj.getCommendationStatus(new com.syvavia.Models.User.CallbackWithString() {
                        @Override
                        public void run(String statusText) {
                            commendationStatusProgressBar.setVisibility(View.GONE);
                            commendationStatus.setText(statusText);
                            commendationStatus.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            // Email and position are set even when their rows end up hidden by the network
            // settings just below.
            email.setText(me.getEmail());
            title.setText(me.getPosition());

            // Both rows' visibility comes from network settings and is reapplied on every redraw.
            titleContainer.setVisibility(CustomNetworkValues.showUserJobTitleInSettingPage() ? View.VISIBLE : View.GONE);
            emailContainer.setVisibility(CustomNetworkValues.showUserEmailInSettingPage() ? View.VISIBLE : View.GONE);

            // Same default as the status dialog: an empty or null status shows the default status
            // text with the app name.
            if (TextUtils.isEmpty(me.getStatus())) {
                status.setText(getString(R.string.general_default_status, getString(com.syvavia.R.string.app_name)));
            } else {
                status.setText(me.getStatus());
            }

            // isVisible() holds only while the fragment is added, not hidden and its view is
            // shown, so a hidden tab updates text but skips image loads until a later redraw.
            if (isVisible()) {
                // Skipped while a picked avatar's local thumbnail is showing, so the preview is
                // not replaced by the previous server image.
                if (!showingAvatarProxy) {
                    GlideUtil.load(getActivity(), me.getAvatar())
                            .placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user)
                            .into(avatar);
                }

                if (!showingCoverPhotoProxy) {
                    GlideUtil.load(getActivity(), me.getCoverPhoto())
                            .placeholder(R.color.app_dark_bg)
                            .error(R.color.app_dark_bg)
                            .into(coverPhoto);
                }
            }

            // The sticker is reloaded on every redraw; an empty url falls back inside
            // setMoodSticker.
            setMoodSticker(me.getMood_sticker());

            addDynamicProfileViews();
        }
    }

    // Builds a view for each custom profile field of the network
    private void addDynamicProfileViews () {
        // Field definitions come from the first account's network. With no network or no field
        // list the method returns before clearing, so any rows from an earlier redraw stay in
        // place.
        NetworkDB networkDB = AccountDBGetter.with().first().get().getNetwork();

        if (networkDB == null || networkDB.getUserProfileFields() == null)
            return;

        // init json data
        UserDB user = UserDBGetter.with()._idEqualTo(me.get_id()).get();

        // Extra data is a JSON object keyed by field id. Any exception while parsing it leaves an
        // empty object, so every field is still listed, with an empty value.
        String ex = user.getExtraData();
        JSONObject extras;
        try {
            extras = new JSONObject(ex);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            extras = new JSONObject();
        }

        // Cleared first so each redraw rebuilds the rows instead of appending a second copy of
        // every field.
        dynamicViewContainer.removeAllViews();

        for (UserProfileFieldDB field : networkDB.getUserProfileFields()) {

            final String key = field.getName();
            String type = field.getType();
            final String id = field.get_id();
            // The value is looked up by field id, not by name; the name is only the label.
            // optString returns an empty string for a missing id.
            final String value = extras.optString(field.get_id());

            Log.e(TAG, "addDynamicProfileViews: " + extras.toString());

            final ProfileDataView dataView = DynamicProfileViewFactory.getInstance().createViewWithFieldAndData(
                    getActivity(),
                    key,
                    type,
                    field.isEditable(),
                    false,
                    value
            );

            // Each field is followed by a one-pixel divider, so n fields give 2n children in the
            // container.
            ImageView divider = (ImageView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.divider_settings, dynamicViewContainer, false);
            divider.setMaxHeight(1);

            dynamicViewContainer.addView(dataView);
            dynamicViewContainer.addView(divider);

            dataView.draw();

            // Tapping a row opens its edit dialog prefilled with the value captured at this
            // redraw; the field id is the dialog tag, so each field has its own tag.
            dataView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    FieldEditDialogFragment edit = new FieldEditDialogFragment();
                    // The owner goes as the target fragment, which a rebuilt dialog gets back.
                    edit.setTargetFragment(SettingFragment.this, 0);
                    // These fields are set straight after construction; they survive an activity
                    // recreation only through the dialog's own onSaveInstanceState.
                    edit.key = key;
                    edit.id = id;
                    edit.value = value;

                    edit.show(getActivity().getSupportFragmentManager(), id);
                }
            });

        }
    }

    /**
     * The edit dialog of one custom field. A public static class: the support library refuses to
     * show an anonymous fragment.
     */
    public static class FieldEditDialogFragment extends SimpleEditDialogFragment {
        /**
         * The fragment whose updateDynamicProfileField receives the saved text, resolved from the
         * target fragment in each onCreate so a rebuilt dialog points at the live instance.
         */
        SettingFragment owner;
        /**
         * Field name shown as the title, field id sent with the update, and the starting text.
         */
        String key, id, value;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner = (SettingFragment) getTargetFragment();
            // A dialog rebuilt after its activity was recreated takes its field from the saved state.
            if (savedInstanceState != null) {
                key = savedInstanceState.getString("com.syvavia.eko.field_key");
                id = savedInstanceState.getString("com.syvavia.eko.field_id");
                value = savedInstanceState.getString("com.syvavia.eko.field_value");
            }
        }

        /**
         * Stores key, id and value under the same keys onCreate reads them back from.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("com.syvavia.eko.field_key", key);
            outState.putString("com.syvavia.eko.field_id", id);
            outState.putString("com.syvavia.eko.field_value", value);
        }

        @Override
        protected void onBuildDialog(@Nullable Bundle savedState, AlertDialog.Builder builder, LayoutInflater inflater) {
            super.onBuildDialog(savedState, builder, inflater);

            // Seeds the edit text with the value this dialog was opened with.
            setDialogText(value);
        }

        @Override
        protected CharSequence getTitle() {
            // The field's name is the dialog title.
            return key;
        }

        @Override
        protected CharSequence getPositiveText() {
            return getString(R.string.general_save);
        }

        /**
         * Passes the field id and the edited text to the owner before dismissing; the owner's RPC
         * reports errors on its own.
         */
        @Override
        protected void onPositiveButtonClick() {
            owner.updateDynamicProfileField(id, String.valueOf(getDialogText()));
            dismiss();
            super.onPositiveButtonClick();
        }
    }

    /**
     * Calls the "user.updateProfileField" RPC with positional parameters, field id first and new
     * value second. An error shows its message in a dialog unless stopped; success asks the server
     * for a fresh copy of the user and only logs any error from that query.
     */
    private void updateDynamicProfileField(String id, String value) {
        String[] params = new String[] { id, value };
        JSONStream.StandardRpcCallback callback = new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String error) {
                // Show the error to the user
                if (!stopped) {
                    getFragmentManager().beginTransaction()
                            .add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG")
                            .commit();
                }
            }

            @Override
            public void result(Object result) {
                User.queryForUpdate(me.get_id())
                        .subscribe(BaseObserver.<UserDB>logOnError());
            }
        };

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(
                "user.updateProfileField",
                params,
                callback);
    }

    /**
     * An empty or null sticker URL falls back to the default_mood string resource, so a sticker
     * image is always requested. Where none loads, the empty mood shape shows instead.
     */
    private void setMoodSticker(String stickerUrl) {
        if (TextUtils.isEmpty(stickerUrl)) {
            stickerUrl = getString(R.string.default_mood);
        }

        // Loads the sticker through StickerManager's Glide builder; a load that fails shows the
        // empty mood drawable.
        StickerManager.getGlideRequestBuilder(getActivity(), stickerUrl).error(R.drawable.ic_mood_empty).into(stickerMood);
    }

    /**
     * Called by the sticker keyboard with the chosen sticker's path, which is sent under
     * "mood_sticker". The spinner is hidden whether the update succeeded or not, through
     * runOnUIThread so the view is touched on the main thread whichever thread the callback
     * arrives on.
     */
    @Override
    public void changeMoodSticker(String path) {
        stickerProgressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>(){{
            put("mood_sticker", path);
        }};

        AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
            @Override
            public void run(boolean success, String error) {
                if (!success) {
                    if (!stopped) {
                        getFragmentManager().beginTransaction()
                                .add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG")
                                .commit();
                    }
                }

                Utilities.runOnUIThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        stickerProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Called by the status dialog; sends the text under "status". The status row is not set here,
     * it changes on the next setData. Error and spinner handling match changeMoodSticker.
     */
    @Override
    public void changeStatus(String status) {
        statusProgressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>(){{
            put("status", status);
        }};

        AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
            @Override
            public void run(boolean success, String error) {
                if (!success) {
                    if (!stopped) {
                        getFragmentManager().beginTransaction()
                                .add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG")
                                .commit();
                    }
                }

                Utilities.runOnUIThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        statusProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Called by the job title dialog; sends the text under "position". Like changeStatus, the
     * title row is left to the next setData, and the spinner is hidden after success or failure.
     */
    @Override
    public void changeJobTitle(String title) {
        titleProgressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>() {{
            put("position", title);
        }};

        AccountManager.getInstance().updateUserWithJSON(params, new CallbackWithError() {
            @Override
            public void run(boolean success, String error) {
                if (!success) {
                   if (!stopped) {
                       getFragmentManager().beginTransaction()
                                .add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG")
                                .commit();
                    }
                }

                Utilities.runOnUIThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        titleProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Shows the "can't change email" error; used both by the email row and by the title row when
     * title updates are not allowed. Skipped while stopped.
     */
    private void showChangeEmailDialog() {
        if (!stopped) {
            getFragmentManager().beginTransaction()
                    .add(ErrorDialogFragment.newInstance(getString(R.string.general_cant_change_email)), "com.syvavia.eko.ERROR_DIALOG")
                    .commit();
        }
    }

    /**
     * Screen name sent to analytics from onStart and onTabSelect.
     */
    private static final String SCREEN_LABEL = "Settings";

    /**
     * In airplane mode an error dialog opens instead of the chooser. Otherwise the
     * camera-or-gallery chooser opens with this fragment as target, and onActivityResult handles
     * the avatar camera and gallery codes.
     */
    private void clickAvatarEdit() {
        if (NetUtil.isAirplaneModeOn()) {
            ErrorDialogFragment.newInstance("Device Disconnected").show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
        } else {
            CameraGalleryDialogFragment cameraGalleryDialogFragment = CameraGalleryDialogFragment.newInstance(null, this, ImageRequestCode.ForAvatar);
            cameraGalleryDialogFragment.show(getFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, so the spinner and camera icon swap in
     * place without shifting the header.
     */
    private void setAvatarSavingState(boolean saving) {
        avatarSavingIndicator.setVisibility(saving ? View.VISIBLE : View.INVISIBLE);
        avatarCameraIcon.setVisibility(!saving ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same check and chooser as the avatar, using the cover photo request code.
     */
    private void clickCoverPhotoEdit() {
        if (NetUtil.isAirplaneModeOn()) {
            ErrorDialogFragment.newInstance("Device Disconnected").show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
        } else {
            CameraGalleryDialogFragment cameraGalleryDialogFragment = CameraGalleryDialogFragment.newInstance(null, this, ImageRequestCode.ForCoverPhoto);
            cameraGalleryDialogFragment.show(getFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
        }
    }

    /**
     * Swaps the cover spinner and camera icon, again with INVISIBLE so neither moves the layout.
     */
    private void setCoverPhotoSavingState(boolean saving) {
        coverPhotoSavingIndicator.setVisibility(saving ? View.VISIBLE : View.INVISIBLE);
        coverPhotoCameraIcon.setVisibility(!saving ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks for confirmation; only when the dialog reports doConfirm does AccountManager mark
     * everything read in this fragment's Realm.
     */
    private void clearNotifications() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                new ConfirmDialogFragment.ConfirmDialogCallback() {
                    @Override
                    public void run() {
                        if (doConfirm)// User clicked ok
                        {
                            AccountManager.getInstance().markAllAsRead(getRealm());
                        }
                    }
                },
                getString(R.string.general_clear_unreads_dialog_title));
        dialog.show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * Opens the thread screen for the support group thread, whose id AppManager reads from this
     * fragment's Realm.
     */
    private void navigateHelpThread() {
        String threadId = AppManager.getInstance().getSupportGroupThreadId(getRealm());
        Intent intent = new Intent(getActivity(), ThreadActivity.class);
        intent.putExtra("com.syvavia.eko.THREAD_ID", threadId);
        startActivity(intent);
    }

    /**
     * Logs out through AccountManager only when the confirm dialog reports doConfirm; any other
     * answer leaves the session as it is.
     */
    private void logout() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                new ConfirmDialogFragment.ConfirmDialogCallback() {
                    @Override
                    public void run() {
                        if (doConfirm)// User clicked ok
                        {
                            AccountManager.getInstance().logout(getActivity());
                        }
                    }
                },
                getString(R.string.general_logout_dialog_title),
                getString(R.string.general_logout));
        dialog.show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * Reselecting the tab smooth-scrolls the settings list back to the top.
     */
    @Override
    public boolean onTabReselect() {
        scrollView.smoothScrollTo(0, 0);
        return false;
    }

    /**
     * Selecting the tab records the screen view, as onStart does, and opens the recent
     * commendations dialog when commendations are enabled and at least one is unread in Realm.
     */
    @Override
    public void onTabSelect() {
        Analytics.getInstance().sendScreen(SCREEN_LABEL);

        // Show unread recent commendations
        if (CustomNetworkValues.commendationsEnabled()
                && Commendation.unreads(getRealm()).size() > 0) {
            RecentCommendationsDialogFragment.showInstance(getFragmentManager());
        }
    }
}
