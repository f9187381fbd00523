package com.syvavia.eko.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MeasureUtil {

    /**
     * Rounds to the nearest pixel. For example, density 2.0 with 15 gives 30.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
