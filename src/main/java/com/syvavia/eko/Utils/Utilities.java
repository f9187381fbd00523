/*
 * Static UI helpers: showing and hiding the soft keyboard, running work on the main thread,
 * converting dp to pixels, computing delays until a target time, and tinting badge drawables with
 * the notification color. The methods hold no state. getCurrentTimeToEightAM builds its target and
 * hands it to getCurrentTimeToTarget.
 */
package com.syvavia.eko.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.syvavia.eko.R;

import java.util.Calendar;

public final class Utilities {

    public static void showKeyboard(View view) {
        if (view != null) {
            // Request the keyboard twice, with different flags
            InputMethodManager imm1 = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            InputMethodManager imm2 = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.showSoftInput(view, 0);
        }
    }

    /**
     * Reports whether the view is the input method's current target; a null view gives false.
     */
    public static boolean isKeyboardShowed(View view) {
        if (view== null) return false;
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive(view);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is skipped unless some view is currently the input target.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Sets the soft input mode of the whole activity window, not just one fragment, and it stays
     * in effect until changed.
     */
    public static void hideKeyBoardInFragment(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Activity.runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
     * posts it.
     */
    public static void runOnUIThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    /**
     * Scales by screen density and truncates, with a floor of 1. Value 16 gives 32 at density 2.0
     * and 24 at 1.5; zero or negative values give 1.
     */
    public static int dp(int value, Context ctx) {
        return (int) Math.max(1, ctx.getResources().getDisplayMetrics().density * value);
    }

    /**
     * A negative timeoutSeconds gives a time in the past.
     */
    public static Calendar getTargetTime(final int timeoutSeconds) {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.SECOND, timeoutSeconds);
        return target;
    }

    /**
     * HOUR is the 12-hour field, so AM makes the target 08:00:00 today. If that time has
     * passed, the target moves to tomorrow.
     */
    public static int getCurrentTimeToEightAM() {
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.set(Calendar.HOUR, 8);
        calendarTarget.set(Calendar.MINUTE, 0);
        calendarTarget.set(Calendar.SECOND, 0);
        calendarTarget.set(Calendar.AM_PM, Calendar.AM);
        return Utilities.getCurrentTimeToTarget(calendarTarget);
    }

    /**
     * If the target is already past, moves it forward one day, then returns the whole seconds from
     * now to it; the passed Calendar is changed in place. Example: at 09:30, a target of 08:00
     * today becomes 08:00 tomorrow, 22.5 hours ahead, giving 81000.
     */
    public static int getCurrentTimeToTarget(Calendar calendarTarget) {
        Calendar now = Calendar.getInstance();
        if (calendarTarget.getTimeInMillis() < now.getTimeInMillis()) { // past
            int day = calendarTarget.get(Calendar.DAY_OF_YEAR);
            // Calendar.getInstance is lenient, so day + 1 after the last day of the year rolls
            // into the next year.
            calendarTarget.set(Calendar.DAY_OF_YEAR, day + 1);
        }
        long diff = calendarTarget.getTimeInMillis() - now.getTimeInMillis();
        return (int) diff / 1000;
    }

    /**
     * On a thread without a Looper, myLooper is null, so this gives false.
     */
    public static boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Tints the view's background with notification_color and resets its scale to 1, undoing the
     * 0.4 scale setMiniBadgeColor may have set on the same view.
     */
    public static void setBadgeColor(Context context, View v) {
        Drawable originalDrawable = v.getBackground();
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable);
        DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.notification_color));
        v.setScaleX(1);
        v.setScaleY(1);
        // View.setBackground exists from API 16 (Jelly Bean); older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(wrappedDrawable);
        } else {
            v.setBackgroundDrawable(wrappedDrawable);
        }
    }

    /**
     * Tints the image's drawable rather than its background, then sets the tinted copy as the
     * view's background at full scale.
     */
    public static void setBadgeColor(Context context, ImageView v) {
        Drawable originalDrawable = v.getDrawable();
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable);
        DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.notification_color));
        v.setScaleX(1);
        v.setScaleY(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(wrappedDrawable);
        } else {
            v.setBackgroundDrawable(wrappedDrawable);
        }
    }

    /**
     * Same tint as setBadgeColor, but shrinks the view to 40% on both axes.
     */
    public static void setMiniBadgeColor(Context context, View v) {
        Drawable originalDrawable = v.getBackground();
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable);
        DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.notification_color));
        v.setScaleX(0.4f);
        v.setScaleY(0.4f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(wrappedDrawable);
        } else {
            v.setBackgroundDrawable(wrappedDrawable);
        }
    }

}
