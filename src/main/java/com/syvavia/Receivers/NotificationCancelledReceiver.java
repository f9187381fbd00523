package com.syvavia.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Delete intent of the message notification (action "notif_cancelled"): once the user dismisses
 * it, the alert lines NotificationBuilder gathered for its inbox style are dropped, so the next
 * notification starts empty.
 */
public class NotificationCancelledReceiver extends BroadcastReceiver {

    private static final String ACTION = "notif_cancelled";

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("%s.onReceive(): %s", this, intent);
        if (ACTION.equals(intent.getAction())) {
            NotificationBuilder.clearThreads();
        }
    }
}
