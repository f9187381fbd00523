/*
 * Builds the default notification for a spice service. It is titled with the context's simple
 * class name and uses the app notification icon. Its priority is set to minimum on the built
 * object so it stays as unobtrusive as the platform allows.
 */
package com.syvavia.common.service;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;

import com.syvavia.eko.R;

class EkoSpiceServiceNotification {
  static Notification createDefaultNotification(@NonNull Context context) {
    final String contentTitle = context.getClass().getSimpleName();

    Notification.Builder builder = new Notification.Builder(context).setContentTitle(contentTitle)
        .setSmallIcon(R.drawable.ic_notification);

    Notification notification = builder.build();

    notification.priority = Notification.PRIORITY_MIN;
    return notification;
  }
}
