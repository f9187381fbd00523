/*
 * On onCreate, saves the current FCM token and then registers a new FcmPushProvider with
 * PushNotification, so it can be found under its id.
 */
package com.syvavia.push.fcm;

import com.syvavia.common.content.BaseInitProvider;
import com.syvavia.push.PushNotification;

public class EkoFcmInitProvider extends BaseInitProvider {

    @Override
    public boolean onCreate() {
        FcmPushProvider.saveToken();
        final FcmPushProvider pushProvider = new FcmPushProvider();
        PushNotification.register(pushProvider);
        return false;
    }

}
