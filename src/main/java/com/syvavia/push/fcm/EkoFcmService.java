/*
 * Receives FCM messages and forwards only the payload's "data" entry: the entry is copied into a
 * new intent under the same key and handed to PushReceiver.dispatch, which rebroadcasts it within
 * the app. A message without that entry is logged as an error instead.
 */
package com.syvavia.push.fcm;

import android.content.Intent;

import com.syvavia.push.PushReceiver;
import com.google.common.base.MoreObjects;
import com.google.firebase.FirebaseException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

public class EkoFcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // Other keys in the data map are not forwarded.
        final String data = message.getData().get("data");

        if (data != null) {
            final Intent intent = new Intent();
            intent.putExtra("data", data);
            PushReceiver.dispatch(EkoFcmService.this, intent);
        } else {
            final String messageAsString = MoreObjects.toStringHelper(RemoteMessage.class).toString();
            final FirebaseException firebaseException = new FirebaseException(messageAsString);
            Timber.e(firebaseException, messageAsString);
        }
    }

}
