/*
 * Re-saves the FCM token whenever Firebase reports that the token has been refreshed.
 */
package com.syvavia.push.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class EkoFcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        FcmPushProvider.saveToken();
    }

}
