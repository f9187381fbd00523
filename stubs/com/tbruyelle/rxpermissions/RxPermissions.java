/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions), written for this app: see the class comment. */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Stand-in for RxPermissions: answers whether every asked permission is already granted, checked
 * when the observable is subscribed to. It shows no system dialog and asks for nothing, so a
 * permission not granted beforehand (under Robolectric: by the test, through ShadowApplication)
 * gives false.
 */
public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits one value, true if every permission is granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
