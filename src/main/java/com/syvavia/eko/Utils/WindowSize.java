/*
 * Supplies layout sizes derived from the screen: window width, a cover photo height and a
 * commendation height. Each getter tries its static cache, then the shared preference file, and
 * finally calls init. init measures the default display once, then fills and saves all three
 * values together. A value of 0 means not known yet, so a getter retries on every call until init
 * succeeds.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class WindowSize {
    private static final String SHARED_PREF_COVER_PHOTO_HEIGHT_KEY = "com.syvavia.eko.cover_photo_height";
    private static final String SHARED_PREF_COMMENDATION_HEIGHT_KEY = "com.syvavia.eko.commendation_height";
    private static final String SHARED_PREF_WINDOW_WIDTH_KEY = "com.syvavia.eko.window_width";
    /**
     * In-memory copies shared by all callers for the life of the process; 0 means not yet loaded.
     */
    private static int coverPhotoHeight;
    private static int windowWidth;
    private static int commendationHeight;

    public static int getCoverPhotoHeight(Context ctx) {
        if (coverPhotoHeight == 0) {
            coverPhotoHeight = ctx.getSharedPreferences(
                    "Eko.sharedPreferences", Context.MODE_PRIVATE
            ).getInt(SHARED_PREF_COVER_PHOTO_HEIGHT_KEY, 0);

            if (coverPhotoHeight == 0) {
                // init sets all three cached values, not only this one.
                init(ctx);
            }

        }

        return coverPhotoHeight;
    }

    public static int getWindowWidth(Context ctx) {

        if (windowWidth == 0) {
            windowWidth = ctx.getSharedPreferences(
                    "Eko.sharedPreferences", Context.MODE_PRIVATE
            ).getInt(SHARED_PREF_WINDOW_WIDTH_KEY, 0);

            if (windowWidth == 0) {
                init(ctx);
            }

        }

        return windowWidth;
    }

    public static int getCommendationInThreadHeight(Context ctx) {
        if (commendationHeight == 0) {
            commendationHeight = ctx.getSharedPreferences(
                    "Eko.sharedPreferences", Context.MODE_PRIVATE
            ).getInt(SHARED_PREF_COMMENDATION_HEIGHT_KEY, 0);

            if (commendationHeight == 0) {
                init(ctx);
            }

        }

        return commendationHeight;
    }

    /**
     * Measures the default display and derives the sizes. Width 1080 and height 1920 give
     * windowWidth 1080, coverPhotoHeight 432 (1080 / 2.5) and commendationHeight 640 (1920 / 3).
     */
    private static void init(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "Eko.sharedPreferences", Context.MODE_PRIVATE
        );

        WindowManager wm = (WindowManager)
                ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        final float coverPhotoWidthToHeightRatio = 2.5f;

        // A zero-sized display leaves everything at 0 and writes nothing, so the next getter call
        // measures again.
        if (width != 0 && height != 0) {
            windowWidth = width;
            coverPhotoHeight = (int) (width / coverPhotoWidthToHeightRatio);
            commendationHeight = height / 3;

            // Later launches read these saved values back, so the first measurement is reused from
            // then on.
            sharedPreferences.edit()
                    .putInt(SHARED_PREF_COVER_PHOTO_HEIGHT_KEY, coverPhotoHeight)
                    .putInt(SHARED_PREF_WINDOW_WIDTH_KEY, windowWidth)
                    .putInt(SHARED_PREF_COMMENDATION_HEIGHT_KEY, commendationHeight)
                    .apply();
        }

    }
}
