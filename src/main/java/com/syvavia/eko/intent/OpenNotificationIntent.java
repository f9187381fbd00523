/*
 * Builds the intent for NotificationActivity carrying an integer snooze time, and reads it back.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.NotificationActivity;

public class OpenNotificationIntent extends EkoIntent {
    private static final String SNOOZE_KEY = "snooze_key";

    public OpenNotificationIntent(Context context) {
        super(context, NotificationActivity.class);
    }

    /**
     * Stored as an int under the bare key "snooze_key".
     */
    public OpenNotificationIntent setTimeSnooze(int timeSnooze) {
        putExtra(SNOOZE_KEY, timeSnooze);
        return this;
    }

    /**
     * Defaults to 0 when the extra is missing.
     */
    public static int getTimeSnooze(Intent intent) {
        return intent.getIntExtra(SNOOZE_KEY, 0);
    }
}
