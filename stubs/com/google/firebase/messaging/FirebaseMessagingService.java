/* Stand-in for Firebase (com.google.firebase), written for this app: see the class comment. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * Stand-in for Firebase's messaging service: a plain service. No push channel exists here;
 * {@link #deliver} hands a message to a service instance the way the push channel would.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds a message with the given data payload and passes it to service.onMessageReceived.
     */
    public static void deliver(FirebaseMessagingService service, Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage(data));
    }
}
