/* Stand-in for Firebase (com.google.firebase), written for this app: see the class comment. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance id service: a plain service whose onTokenRefresh is never
 * called by the stand-in itself (its token never changes).
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
