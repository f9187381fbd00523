/*
 * Ties the SpiceManager of each activity that implements RoboSpiceActivity to that activity's
 * start and stop; other activities get only the base callback's handling.
 */
package com.syvavia.eko.Activities;

import android.app.Activity;

import com.syvavia.common.view.BaseActivityLifecycleCallback;
import com.octo.android.robospice.SpiceManager;

public class RoboSpiceActivityLifecycleCallback extends BaseActivityLifecycleCallback {
    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        if (!(activity instanceof RoboSpiceActivity)) {
            return;
        }
        RoboSpiceActivity rsa = (RoboSpiceActivity)activity;
        SpiceManager manager = rsa.getSpiceManager();
        if (manager != null) {
            manager.start(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (!(activity instanceof RoboSpiceActivity)) {
            return;
        }
        RoboSpiceActivity rsa = (RoboSpiceActivity)activity;
        SpiceManager manager = rsa.getSpiceManager();
        // A stop is requested only for a manager that reports it was started, so a null manager or
        // one that never started is left alone.
        if (manager != null && manager.isStarted()) {
            manager.shouldStop();
        }
    }
}
