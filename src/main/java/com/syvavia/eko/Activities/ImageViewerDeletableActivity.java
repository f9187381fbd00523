/*
 * An image viewer for a user's personal photos. It can save the current image to the gallery, and
 * it can delete the image when the launching intent marks the user as self. Deletion first asks
 * for confirmation. It then maps the pager position to a photo id taken from a serialized list in
 * the intent, and shows a progress dialog while the account manager removes the photo. The viewer
 * closes on success or shows an error dialog on failure. Saving follows the same Glide-to-gallery
 * path as the plain viewer.
 */
package com.syvavia.eko.Activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.syvavia.App.AccountManager;
import com.syvavia.UserProfile.galleryView.ProfileGalleryRecyclerviewAdapter;
import com.syvavia.eko.R;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.CapturePhotoUtils;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extend from image viewer activity
 * Fit remove photo request for current user
 * @see ImageViewerActivity
 */
public class ImageViewerDeletableActivity extends BaseImageViewerActivity {

    /**
     * Loaded lazily from the intent extra on first use. It stays null when the extra is absent,
     * and the next lookup then tries again.
     */
    ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject> photoObjects;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        // Only the self user gets the personal menu; everyone else gets the plain viewer menu.
        inflater.inflate(this.isSelf() ? R.menu.menu_personal_image : R.menu.image_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean consume = true;

        final int id = item.getItemId();
        if (id == R.id.action_save) {
            saveImage();
        } else if (id == R.id.action_delete) {
            // Removal always goes through a confirmation dialog first.
            presentRemoveDialog();
        } else {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    private void saveImage() {
        final String imageUrl = getCurrentImageUrl();
        // Turns the current pager entry into the URL for its LARGE size.
        final String largeImageUrl = ImageUtil.getImageUrlFromId(imageUrl, ImageUtil.ImageSize.LARGE);
        final ViewPager viewPager = getViewPager();
        GlideUtil.load(this, largeImageUrl)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(final Bitmap resource,
                                                final GlideAnimation<? super Bitmap> glideAnimation) {
                        final ContentResolver cr = getContentResolver();
                        final String savedUri = CapturePhotoUtils.insertImage(cr, resource,
                                "EkoCapture" + Calendar.getInstance().getTimeInMillis(),
                                "Saved via Eko");
                        // A null Uri from insertImage selects the error text.
                        Snackbar.make(viewPager, savedUri != null ? R.string.general_saved_to_gallery : R.string.general_error,
                                Snackbar.LENGTH_LONG).setAction(android.R.string.ok, mOnClick).show();
                    }
                });
    }

    protected String getCurrentImageId() {
        if (photoObjects == null) {
            photoObjects = (ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject>) this.getIntent()
                    .getSerializableExtra("com.ekocustom.pim.intent.extra.personal.photos");
        }
        // Indexes the photo list by pager position, so it relies on the list following page order.
        // For example, page 2 returns the image id of photoObjects.get(2). It returns null when
        // the intent carried no list.
        int current = mViewPager.getCurrentItem();
        return photoObjects != null ? photoObjects.get(current).getImageId() : null;
    }

    /**
     * An empty listener. Passing it makes the OK action appear, and tapping it just dismisses the
     * snackbar.
     */
    private final OnClickListener mOnClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Intentionally empty
        }
    };

    /**
     * Defaults to false when the extra is missing, so the personal menu is offered only when the
     * launcher sets it.
     */
    private boolean isSelf() {
        // check user is self,
        return this.getIntent().getBooleanExtra("com.ekocustom.pim.intent.extra.user.isSelf", false);
    }

    /**
     * Ask for comfirmation & remove
     */
    private void presentRemoveDialog() {
        ConfirmDialogFragmentV4 f = new ConfirmDialogFragmentV4();
        // The id is read when the user confirms, not when the dialog opens. A negative answer does
        // nothing.
        f = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean isConfirm) {
                if (isConfirm) {
                    ImageViewerDeletableActivity.this.removePersonalPhoto(getCurrentImageId());
                }
            }
        }, getString(R.string.general_remove), getString(R.string.general_photo_remove_confirm));
        f.show(getSupportFragmentManager(), "");
    }

    private void removePersonalPhoto(@Nullable String id) {
        // A null id, meaning no photo list was passed, does nothing: no progress dialog and no
        // request.
        if (id != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.general_remove));
            progressDialog.setMessage(getString(R.string.general_loading));
            progressDialog.show();
            // The progress dialog is shown before the request starts and is dismissed in the
            // callback whatever the outcome.
            AccountManager.getInstance().removeUserPersonalPhoto(id, new CallbackWithError() {
                @Override
                public void run(boolean success, @Nullable String error) {
                    Log.e("IMGPP", "success: " + success + " error: " + error);
                    // On failure it adds an error dialog using the image-upload error text and
                    // leaves the viewer open.
                    if (!success) {
                        // display an error dialog
                        ImageViewerDeletableActivity.this.getSupportFragmentManager().beginTransaction().add(
                                ErrorDialogFragment.newInstance(
                                        ImageViewerDeletableActivity.this.getString(R.string.general_uploading_image_error)),
                                "com.syvavia.eko.ERROR_DIALOG").commit();
                    }
                    // The activity finishes only when the removal succeeded.
                    progressDialog.dismiss();
                    // On success it closes the viewer. Nothing here removes the page or changes
                    // photoObjects.
                    if (success) {
                        ImageViewerDeletableActivity.this.finish();
                    }
                }
            });
        }
    }


}
