/*
 * Gives access to the stored time of the last PIN-lock suspension update, in milliseconds, as an
 * Rx preference kept in the app's private shared preferences.
 */
package com.syvavia.suspension;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavia.App.Eko;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class PinLockSuspendedUser {

    /**
     * Three minutes in milliseconds; PinLockSuspendedUserActivity subtracts it from the stored
     * suspension time.
     */
    public static final long MIN_BAN_TIME_IN_MILLIS = 3 * 60 * 1000;

    private static final String PREFERENCE_KEY = "com.ekocustom.pim.pin.lock.suspension.time.last.update";

    public static Preference<Long> lastUpdate() {
        SharedPreferences mSharedPreferences = Eko
                .get()
                .getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rxSharedPreferences = RxSharedPreferences
                .create(mSharedPreferences);
        // If the key has never been written, the default is the time of this call, so the elapsed
        // time since the last update reads as about zero.
        return rxSharedPreferences.getLong(PREFERENCE_KEY, System.currentTimeMillis());
    }
}
