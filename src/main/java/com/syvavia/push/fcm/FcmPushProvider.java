/*
 * FCM implementation of PushProvider that keeps the Firebase instance-id token in private
 * SharedPreferences. saveToken writes the token and getToken reads it back, and both reach the
 * preferences through the Application emitted by AppContext.get().
 */
package com.syvavia.push.fcm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvavia.AppContext;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.push.PushProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.Observable;
import rx.functions.Func1;

public class FcmPushProvider implements PushProvider {

    private static final String FCM_TOKEN_KEY = "com.syvavia.push.fcm.FCM_TOKEN_KEY";
    private static final String FCM_TOKEN_STORE = FcmPushProvider.class.getName();

    @NonNull
    @Override
    public String getId() {
        // This id is the key under which PushNotification.register stores the provider.
        return "sns";
    }

    @Nullable
    @Override
    public String getName() {
        return "Firebase Cloud Messaging";
    }

    @NonNull
    @Override
    public Observable<String> getToken() {
        return AppContext.get().map(new Func1<Application, String>() {
            @Override
            public String call(Application application) {
                // Runs once for each Application emitted, and emits null when no token has been
                // saved yet.
                return getTokenStore(application).getString(FCM_TOKEN_KEY, null);
            }
        });
    }

    private static SharedPreferences getTokenStore(final Context context) {
        return context.getSharedPreferences(FCM_TOKEN_STORE, Context.MODE_PRIVATE);
    }

    public static void saveToken() {
        AppContext.get().subscribe(new BaseObserver<Application>() {

            @Override
            public void onNext(final Application application) {
                final FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                // FirebaseInstanceId.getToken() can return null before a token exists, and
                // putString with null removes the key, so getToken then emits null; apply()
                // updates memory at once and writes to disk in the background.
                FcmPushProvider.getTokenStore(application).edit().putString(FCM_TOKEN_KEY, instanceId.getToken()).apply();

            }

        });
    }

}
