/*
 * Runs the user database refresh on a worker thread when the alarm fires, then releases the wake
 * lock the alarm receiver acquired.
 */
package com.syvavia.Receivers;

import android.app.IntentService;
import android.content.Intent;

import com.syvavia.eko.Utils.NotificationsUtils;

public class EkoSchedulingService extends IntentService {

    public EkoSchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationsUtils.updateUserDB();
        EkoAlarmReceiver.completeWakefulIntent(intent);
    }
}
