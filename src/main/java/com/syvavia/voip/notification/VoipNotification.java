/*
 * Builds, posts and cancels the ongoing notification for a stored call. Each notification is keyed
 * by an int derived from the call id, so show, hide and the service's foreground notification all
 * address the same slot. createBuilder is the one place where the notification's look and tap
 * target are set; create wraps it, and show posts the result through NotificationManagerCompat
 * before returning it.
 */
package com.syvavia.voip.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;

public class VoipNotification {

    /**
     * Tapping opens the activity intent VoipManager builds for the call's mode. SINGLE_TOP reuses
     * an activity already on top, and FLAG_CANCEL_CURRENT replaces any earlier pending intent with
     * request code 0, so the newest intent is the one used.
     */
    private static NotificationCompat.Builder createBuilder(VoipCallDB call) {
        Intent mainIntent = VoipManager.getIntentFromMode(call, true);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(Eko.get(), 0, mainIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(Eko.get())
                .setCategory(Notification.CATEGORY_CALL)
                .setContentTitle(call.isActive() ? "In call" : "Call end")
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(call.getCreatedTimestamp())
                .setUsesChronometer(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        return builder;
    }

    public static int getId(@NonNull VoipCallDB call) {
        return getId(call.get_id());
    }

    /**
     * Uses String.hashCode, so the same call id always yields the same notification id;
     * VoipService relies on this to reuse the slot for its foreground notification.
     */
    public static int getId(@NonNull String callId) {
        return callId.hashCode();
    }

    public static Notification create(@NonNull VoipCallDB call) {
        NotificationCompat.Builder builder = createBuilder(call);
        return builder.build();
    }
    public static Notification show(@NonNull VoipCallDB call) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Eko.get());
        final Notification notification = create(call);
        notificationManager.notify(getId(call), notification);
        return notification;
    }

    public static void hide(@NonNull VoipCallDB call) {
        hide(getId(call));
    }
    public static void hide(int voipNotificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Eko.get());
        notificationManager.cancel(voipNotificationId);
    }
}
