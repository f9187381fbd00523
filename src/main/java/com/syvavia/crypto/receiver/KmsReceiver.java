package com.syvavia.crypto.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.syvavia.crypto.request.KekRotationRequest;
import com.syvavia.crypto.service.KmsService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import timber.log.Timber;

/**
 * Drives the KEK rotation: initialize arms a daily alarm, and each alarm runs KekRotationRequest
 * on KmsService, which replaces the KEK once it is older than 25 days.
 */
public class KmsReceiver extends BroadcastReceiver {

    /**
     * The first check runs a minute after start, away from the start-up work.
     */
    private static final long FIRST_CHECK_DELAY_MILLIS = 60_000L;

    /**
     * Called on every start from KMS.initialize. The same PendingIntent replaces the earlier
     * alarm, so there is only ever one.
     */
    public static void initialize(Context context) {
        Intent intent = new Intent(context, KmsReceiver.class);
        PendingIntent rotation = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + FIRST_CHECK_DELAY_MILLIS, AlarmManager.INTERVAL_DAY, rotation);
    }

    /**
     * The spice manager lives for one request on the application context (a receiver's own
     * context may not bind services); the broadcast stays pending until the request ends.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.i("%s.onReceive(): %s", this, intent);
        final PendingResult pendingResult = goAsync();
        final SpiceManager spiceManager = new SpiceManager(KmsService.class);
        spiceManager.start(context.getApplicationContext());
        spiceManager.execute(new KekRotationRequest(), new RequestListener<Void>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Timber.e(spiceException, "KEK rotation failed");
                done();
            }

            @Override
            public void onRequestSuccess(Void result) {
                Timber.i("KEK rotation check done");
                done();
            }

            private void done() {
                spiceManager.shouldStop();
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        });
    }
}
