/*
 * Adds a save action to the image viewer. Choosing it converts the current entry to its large-size
 * URL, loads that with Glide at full resolution, and inserts the bitmap into the device gallery
 * through the content resolver. A snackbar on the pager then reports success or failure, with an
 * OK action that only dismisses it. Other menu items fall through to the base handling.
 */
package com.syvavia.eko.Activities;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CapturePhotoUtils;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;

import java.util.Calendar;

public class ImageViewerActivity extends BaseImageViewerActivity {

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.image_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean consume = true;

        final int id = item.getItemId();
        if (id == R.id.action_save) {
            saveImage();
        }
        else {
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
                        // A null Uri from insertImage means the insert failed and selects the
                        // error text.
                        Snackbar.make(viewPager, savedUri != null ? R.string.general_saved_to_gallery : R.string.general_error,
                                Snackbar.LENGTH_LONG).setAction(android.R.string.ok, mOnClick).show();
                    }
                });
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

}
