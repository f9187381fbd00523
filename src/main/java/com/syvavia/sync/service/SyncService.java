/*
 * Keeps a background service running with no binding interface. init starts it. On first creation
 * it registers the screen receiver, and when the app's task is removed it sets an alarm that
 * starts the service again at once.
 */
package com.syvavia.sync.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.syvavia.sync.receiver.ScreenReceiver;

import timber.log.Timber;

public class SyncService extends Service {

    /**
     * Fetched in onCreate and used by onTaskRemoved, which therefore relies on onCreate having
     * run.
     */
    private AlarmManager alarm;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.w("%s.onCreate()", this);
        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        ScreenReceiver.init(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.w("%s.onStartCommand()", this);
        return super.onStartCommand(intent, flags, startId);
    }

    // Restarts the service right away when the app's task is removed
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Timber.w("%s.onTaskRemoved()", this);

        Context context = getApplicationContext();
        Intent intent = new Intent(context, SyncService.class);
        intent.setPackage(getPackageName());

        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        // ELAPSED_REALTIME at the current uptime triggers at once without waking the device, and
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pendingIntent);
    }

    /**
     * startService on a running instance skips onCreate and only calls onStartCommand again, so
     * repeated calls create no second instance.
     */
    public static void init(Context context) {
        Intent init = new Intent(context, SyncService.class);
        context.startService(init);
    }
}
