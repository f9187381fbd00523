/*
 * Lazily builds one default user avatar drawable, sized to the avatar dimension, and caches it so
 * every later getPlaceholderUser call returns the same instance.
 */
package com.syvavia.eko.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syvavia.eko.R;

public final class DefaultPlaceholder {
    private static Drawable placeholderUser;

    public static void resetPlaceholders() {
    }

    public static Drawable getPlaceholderUser(Resources res) {
        if (placeholderUser == null) {
            initPlaceholderUser(res);
        }

        return placeholderUser;
    }

    /**
     * With inScaled off, decoding keeps the source pixel size, so only the explicit scale to
     * avatar_width_height applies. createScaledBitmap can return the source itself, so the source
     * is recycled only when a new bitmap was made.
     */
    private static void initPlaceholderUser(Resources res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        int widthHeight = res.getDimensionPixelSize(R.dimen.avatar_width_height);

        Bitmap userImage = BitmapFactory.decodeResource(res, R.drawable.ic_default_user, options);
        Bitmap placeholderUserImage = Bitmap.createScaledBitmap(userImage, widthHeight, widthHeight, true);
        placeholderUser = new BitmapDrawable(res, placeholderUserImage);

        if (placeholderUserImage != userImage) {
            userImage.recycle();
        }
    }
}
