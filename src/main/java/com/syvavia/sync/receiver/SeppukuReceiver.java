/*
 * Ends the app process once a day at about 23:30 unless the screen is on. scheduleSeppuku arms a
 * daily repeating wake-up alarm that sends a broadcast back to this receiver. onReceive then
 * either moves that alarm ten minutes later, while the screen is on, or cancels it and calls
 * System.exit. Both methods build the same PendingIntent, so they act on one shared alarm.
 */
package com.syvavia.sync.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class SeppukuReceiver extends BroadcastReceiver {

    /**
     * Hour-and-minute stamp, such as 23:30, used only in the log line.
     */
    private static final DateFormat FORMAT = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("%s.onReceive(): %s", this, intent);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Intent reschedule = new Intent(context, SeppukuReceiver.class);
        // Same component and request code 0 as in scheduleSeppuku, so this matches the scheduled
        // alarm: set below replaces it and cancel removes it.
        PendingIntent seppuku = PendingIntent.getBroadcast(context, 0, reschedule, 0);

        RealmConfiguration config = new RealmConfiguration.Builder().build();
        // Open Realm counts for the default configuration, across all threads and on this thread;
        // they are only logged.
        int globalCount = Realm.getGlobalInstanceCount(config);
        int localCount = Realm.getLocalInstanceCount(config);

        Timber.w("%s PowerManager.isScreenOn(): %s", this, power.isScreenOn());
        boolean postpone = (power.isScreenOn());

        StringBuilder opLog = new StringBuilder()
                .append("local time: ").append(FORMAT.format(new Date())).append(" ")
                .append(getClass().getName()).append(" ")
                .append(postpone ? "reschedule" : "seppuku!").append(" ")
                .append("realm:").append(" ")
                .append("global: ").append(globalCount).append(" ")
                .append("local: ").append(localCount).append("\n");

        if (postpone) {
            String msg = opLog.toString();
            Timber.w(new RealmException(msg), msg);
            // Each firing while the screen is on sets a new ten-minute retry, so the check repeats
            // until the screen is off.
            long rescheduleAt = SystemClock.elapsedRealtime() + 600_000; // 10min
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, rescheduleAt, seppuku);
        } else {
            String msg = opLog.toString();
            Timber.e(new RealmException(msg), msg);
            // Cancelling first stops further firings from this PendingIntent until scheduleSeppuku
            // sets it again; System.exit then ends the whole process, not only this receiver.
            alarm.cancel(seppuku);

            System.exit(0);
        }
    }

    public static void scheduleSeppuku(Context context) {
        Timber.w("%s.scheduleSeppuku()", SeppukuReceiver.class);

        // The time when reschedule seppuku
        Calendar time = Calendar.getInstance();
        // The clock is set to 23:30 today, and seconds and milliseconds keep their current values;
        // if 23:30 has already passed, the first trigger lies in the past, which AlarmManager
        // fires right away.
        time.setTimeInMillis(System.currentTimeMillis());
        time.set(Calendar.HOUR_OF_DAY, 23);
        time.set(Calendar.MINUTE, 30);

        Intent seppukuIntent = new Intent(context, SeppukuReceiver.class);
        PendingIntent seppuku = PendingIntent.getBroadcast(context, 0, seppukuIntent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, seppuku);
    }
}
