package com.syvavia.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

import timber.log.Timber;

/**
 * Follows the screen going on and off; Android delivers these broadcasts only to receivers
 * registered at run time. SeppukuReceiver exits the process at 23:30 only while the screen is off
 * and otherwise retries every 10 minutes. When the screen goes off after a 23:30 that this process
 * lived through, that postponed exit is sent at once instead of waiting for the retry.
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static ScreenReceiver instance;

    /**
     * A 23:30 after this moment was survived, i.e. the nightly exit was postponed.
     */
    private final long registeredAt = System.currentTimeMillis();

    /**
     * Registers one receiver for the process on the application context; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ScreenReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(instance, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("%s.onReceive(): %s", this, intent);
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && missedSeppuku(System.currentTimeMillis())) {
            // SeppukuReceiver checks the screen again before it exits.
            context.sendBroadcast(new Intent(context, SeppukuReceiver.class));
        }
    }

    /**
     * True when the latest 23:30 at or before now came after this receiver was registered.
     */
    boolean missedSeppuku(long now) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(now);
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 30);
        last.set(Calendar.SECOND, 0);
        last.set(Calendar.MILLISECOND, 0);
        if (last.getTimeInMillis() > now) {
            last.add(Calendar.DAY_OF_YEAR, -1);
        }
        return last.getTimeInMillis() > registeredAt;
    }
}
