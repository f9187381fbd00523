/*
 * On any broadcast it receives, logs the action, starts the sync service and arms the daily
 * SeppukuReceiver alarm, the same steps BootReceiver takes.
 */
package com.syvavia.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvavia.sync.service.SyncService;

import timber.log.Timber;

public class SeppukuScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("%s.onReceive(): %s", this, intent.getAction());
        SyncService.init(context);
        SeppukuReceiver.scheduleSeppuku(context);
    }
}
