/*
 * Turns each received broadcast into a notification by passing the intent's "data" string extra to
 * NotificationBuilder and creating it.
 */
package com.syvavia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvavia.Receivers.NotificationBuilder;

public class EkoPushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing extra reaches addJsonData as null.
        new NotificationBuilder(context)
            .addJsonData(intent.getStringExtra("data"))
            .create();
    }

}
