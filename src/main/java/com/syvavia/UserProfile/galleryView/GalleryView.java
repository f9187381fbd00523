/*
 * Shows a user's photos in a three-column grid, with an add-photo entry on the viewer's own
 * profile. The layout is inflated and bound during construction. create then stores the fragment,
 * user and Realm and loads photos: through the User wrapper for the viewer's own profile, or
 * through a user.getImages call on the shared stream for anyone else. A response containing photos
 * is parsed and passed to initView, which swaps in a new adapter. Error and empty responses show
 * the error text instead, and the progress bar and current adapter size decide whether the grid is
 * hidden.
 */
package com.syvavia.UserProfile.galleryView;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.AppManager;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.Views.TintedProgressBar;
import com.google.common.base.Objects;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GalleryView extends RelativeLayout {
    @Bind(R.id.photo_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.photos_progressbar)
    TintedProgressBar photosProgressBar;
    @Bind(R.id.add_photo_view)
    RelativeLayout addPhotoView;
    @Bind(R.id.error_textview)
    TextView errorTextView;
    /**
     * Replaced on every initView call; the refresh callbacks read its item count to tell whether
     * photos are already on screen.
     */
    ProfileGalleryRecyclerviewAdapter adapter;
    @Bind(R.id.photo_header_textview) TextView headerTextView;
    @Bind(R.id.add_photo_textview) TextView addPhotoTextView;
    @Bind(R.id.photo_header_imageview) ImageView photoHeaderImageView;
    @Bind(R.id.add_photo_imageview) ImageView addPhotoImageView;
    @Bind(R.id.photo_underline) View photoUnderline;
    @Bind(R.id.add_photo_button) View addPhotoButton;
    @Bind(R.id.relativeLayout8) View addPhotoBackground;
    /**
     * Set on the first inflate; once it is non-null, the layout, bindings and item decoration are
     * already in place.
     */
    View view;
    User user;
    UserDB userDB;
    Fragment fragment;

    Realm realm;

    /**
     * Each constructor inflates and binds the layout with no data at once, so the bound fields
     * exist before create or a refresh touches them.
     */
    public GalleryView(Context context) {
        super(context);
        initView(null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(null);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(null);
    }

    /**
     * Builds the User wrapper and starts loading. The viewer's own profile loads personal photos
     * and shows the add-photo entry; any other profile requests images by user id and hides that
     * entry.
     */
    public void create(Fragment fragment, UserDB userDB, Realm realm){
        this.fragment = fragment;
        this.userDB = userDB;
        this.realm = realm;
        user = new User(realm,userDB);
        if (user.isSelf()){
            refreshGalleryData();
            addPhotoView.setVisibility(VISIBLE);
        }else{
            refreshGalleryDataWithUserId();
            addPhotoView.setVisibility(GONE);
        }
    }

    /**
     * Used for the viewer's own profile. The callback's string decides the state, and it is
     * checked only by substring.
     */
    public void refreshGalleryData() {
        final String emptyStateString = getContext().getString(R.string.profile_photo_empty_state);

        user.getPersonalPhotos(new User.CallbackWithString() {
            @Override public void run(String data) {
                // Any response text that contains imageKey counts as photos and rebuilds the grid
                // from it.
                if(data.contains("imageKey")){
                    initView(data);
                    errorTextView.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                }else if(data.contains("disconnected") && !Objects.equal(errorTextView.getText(), emptyStateString)){
                    // Disconnection error, not overriding the empty state
                    // Don't override already loading photos and current data
                    if(progressBar.getVisibility() != View.VISIBLE && adapter.getItemCount() <= 0)
                    {
                        // Error state
                        errorTextView.setVisibility(VISIBLE);
                        errorTextView.setText(getContext().getString(R.string.profile_photo_error_state));
                        recyclerView.setVisibility(GONE);
                    }
                }else{
                    // Other error or
                    // No photos
                    errorTextView.setVisibility(VISIBLE);
                    // Covers every other response, including an empty list. While an upload's
                    // progress bar is showing, the grid is kept visible so it is not blanked
                    // mid-upload.
                    errorTextView.setText(emptyStateString);

                    // Not loading photos
                    if(progressBar.getVisibility() != View.VISIBLE)
                        recyclerView.setVisibility(GONE);
                }
                // The initial photos spinner is hidden whichever branch ran.
                photosProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * Used for another user's profile: asks the server for that user's images, with the user's id
     * as the parameter.
     */
    public void refreshGalleryDataWithUserId(){
        JSONStream stream = AppManager.getInstance().stream;
        // The error shows only when no photos are on screen yet. Otherwise the loading spinner
        // and the text are left as they are.
        stream.rpcWithParametersAndStandardCallback("user.getImages",
                userDB.get_id(),
                new JSONStream.StandardRpcCallback() {
                    @Override public void error(String returnObject) {
                        Timber.e(new Exception("UPP"),"error: %s",returnObject);

                        // no connection, not already loaded with current data
                        if(adapter.getItemCount() <= 0)
                        {
                            photosProgressBar.setVisibility(View.GONE);

                            // Error state
                            errorTextView.setVisibility(VISIBLE);
                            errorTextView.setText(getContext().getString(R.string.profile_photo_error_state));
                        }
                    }

                    @Override public void result(Object returnObject) {
                        Timber.i("UPP result: %s", returnObject.toString());
                        // As in refreshGalleryData, any result whose text contains imageKey is
                        // treated as a photo list and handed to initView.
                        if(returnObject.toString().contains("imageKey")){
                            initView(returnObject.toString());
                            errorTextView.setVisibility(GONE);
                        }else{
                            errorTextView.setVisibility(VISIBLE);
                            // The empty-state wording depends on whether the profile belongs to
                            // the viewer.
                            errorTextView.setText(user.isSelf() ? getContext().getString(R.string.profile_photo_empty_state) : getContext().getString(R.string.profile_photo_empty_state_other));
                        }
                        photosProgressBar.setVisibility(GONE);
                    }
                });
    }


    /**
     * Callers turn this on for an upload. While it is on, the progress bar shows and the add-photo
     * view is dimmed to 40% opacity and made unclickable. refreshGalleryData reads this bar's
     * visibility to decide whether to hide the grid.
     */
    public void setUploadingState(boolean showLoading){
        progressBar.setVisibility(showLoading ? VISIBLE : GONE);
        addPhotoView.setClickable(!showLoading);
        addPhotoView.setAlpha(showLoading ? 0.4f : 1);
    }

    /**
     * Header underline, text and icon take the theme color, while the add-photo text and icon take
     * the action color. It runs on every initView, so the colors are applied again after each
     * refresh.
     */
    private void colorizeViews(){
        Colorizer.apply(ColorType.THEME_COLOR)
                .toBackground()
                .on(photoUnderline);

        Colorizer.apply(ColorType.THEME_COLOR)
                .toTextColor()
                .on(headerTextView);

        Colorizer.apply(ColorType.ACTION_COLOR)
                .toTextColor()
                .on(addPhotoTextView);

        Colorizer.apply(ColorType.ACTION_COLOR)
                .toColorFilter()
                .on(addPhotoImageView);

        Colorizer.apply(ColorType.THEME_COLOR)
                .toColorFilter()
                .on(photoHeaderImageView);
    }

    /**
     * Returns null when the text is not a JSON array, or when any element is not an object or
     * lacks imageKey or _id; an empty array gives an empty list. Example:
     * [{"_id":"a","imageKey":"k"}] gives one PersonalPhotoObject with id a and key k.
     */
    private ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject> parseData(String data) {
        ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject> photoObjects = null;
        try {
            // A null input is turned into an empty string before parsing.
            JSONArray personalInfos = new JSONArray(data == null ? "" : data);
            photoObjects = new ArrayList<>();
            if (personalInfos.length() > 0) {
                for (int i = 0; i < personalInfos.length(); i++) {
                    JSONObject photoObject = personalInfos.getJSONObject(i);

                    String imageKey = photoObject.getString("imageKey");
                    String imageID = photoObject.getString("_id");

                    ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject photo = new ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject(imageID, imageKey);
                    photoObjects.add(photo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            photoObjects = null;
        }

        return photoObjects;
    }

    /**
     * Every call builds a new adapter and GridLayoutManager from the parsed data, but only the
     * first call inflates the layout.
     */
    private void initView(String data) {
        ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject> photoObjects = parseData(data);

        if(view == null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.new_profile_gallery_view, this);
            ButterKnife.bind(this, view);

            int spacing = getResources().getDimensionPixelSize(R.dimen.grid_margin);
            // This sits inside the guard because each addItemDecoration call adds another
            // decoration; adding one on every refresh would stack the spacing.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        }

        colorizeViews();

        // user is still null while the constructors run, so the first build always treats the
        // gallery as someone else's.
        boolean isSelf = user != null && user.isSelf();

        adapter = new ProfileGalleryRecyclerviewAdapter(getContext(), photoObjects, isSelf);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // A failed parse hides the grid; callers may change its visibility afterwards, as
        // refreshGalleryData does.
        recyclerView.setVisibility(photoObjects == null ? GONE : VISIBLE);

        addPhotoBackground.getBackground().setColorFilter(ColorFilters.ActionColor());
    }

    /**
     * Opens the camera/gallery chooser for a personal photo, or an error dialog when airplane mode
     * is on. It does nothing when the fragment, its activity or the fragment manager is missing;
     * the fragment is null until create sets it.
     */
    @OnClick(R.id.add_photo_view)
    public void didClickPhoto(){
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : null;
        if(fm != null) {
            boolean airplaneMode = NetUtil.isAirplaneModeOn();

            if (airplaneMode) {
                ErrorDialogFragment.newInstance("Device Disconnected").show(fm, "com.syvavia.eko.ERROR_DIALOG");
            } else {
                CameraGalleryDialogFragment.newInstance(null, fragment, ImageRequestCode.ForPersonalPhoto).show(fm, "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
            }
        }
    }
}
