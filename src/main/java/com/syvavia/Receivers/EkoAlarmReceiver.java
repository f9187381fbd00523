/*
 * Arms a wake-up alarm through AlarmManager. When its broadcast arrives, the scheduling service is
 * started under a wake lock, and cancelAlarm works only on the instance that set the alarm.
 */
package com.syvavia.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

import timber.log.Timber;

/**
 * Schedules a one-shot alarm; when it fires, EkoSchedulingService is started
 * while holding a wake lock.
 */
public class EkoAlarmReceiver extends WakefulBroadcastReceiver {
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("EkoAlarmReceiver onReceive");
        Intent service = new Intent(context, EkoSchedulingService.class);
        startWakefulService(context, service);
    }

    public void setAlarm(Context context, Calendar alarmTime) {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, EkoAlarmReceiver.class);
        // Request code 0 and no flags return the same PendingIntent on every call, so a new
        // setAlarm replaces any pending alarm instead of adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);
        Timber.d("EkoAlarmReceiver setAlarm %s", alarmTime.getTime());
    }

    public void cancelAlarm(Context context) {
        // alarmMgr and alarmIntent are set only by setAlarm on this instance, so a fresh instance
        // cancels nothing.
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
            Timber.d("EkoAlarmReceiver cancelAlarm ");
        }
    }
}
