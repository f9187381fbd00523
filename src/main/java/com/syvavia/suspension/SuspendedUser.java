/*
 * Gives access to the stored time of the last suspension update, in milliseconds, as an Rx
 * preference; SuspendedUserActivity converts it to seconds.
 */
package com.syvavia.suspension;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavia.App.Eko;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SuspendedUser {

    /**
     * A threshold in seconds: SuspendedUserActivity closes when the remaining time is at or below
     * it.
     */
    public static final long MIN_BAN_TIME_IN_SEC = 3;

    private static final String PREFERENCE_KEY = "com.ekocustom.pim.suspension.time.last.update";

    public static Preference<Long> lastUpdate() {
        SharedPreferences mSharedPreferences = Eko
                .get()
                .getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rxSharedPreferences = RxSharedPreferences
                .create(mSharedPreferences);
        // A missing key defaults to the current time, so the time elapsed since the last update
        // starts near zero.
        return rxSharedPreferences.getLong(PREFERENCE_KEY, System.currentTimeMillis());
    }
}
