/*
 * Starts the sync service and arms SeppukuReceiver's daily alarm whenever a broadcast arrives,
 * logging the intent action first; SeppukuScheduleReceiver takes the same steps.
 */
package com.syvavia.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvavia.sync.service.SyncService;

import timber.log.Timber;

public class BootReceiver extends BroadcastReceiver {

    // Auto start when boot device
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("%s.onReceive(): %s", this, intent.getAction());
        SyncService.init(context);
        SeppukuReceiver.scheduleSeppuku(context);
    }
}
