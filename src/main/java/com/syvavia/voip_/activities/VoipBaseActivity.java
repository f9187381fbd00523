/*
 * Keeps a call screen usable while the device is locked or idle. onCreate sets window flags that
 * turn the screen on, show the activity over the lock screen and keep the screen on. It then
 * creates a full wake lock and a partial wake lock. Each onPause acquires the partial lock so the
 * CPU keeps running, onResume releases any held lock, and onDestroy releases both locks as well.
 */
package com.syvavia.voip_.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.syvavia.eko.Activities.BaseActivity;

import timber.log.Timber;

/**
 * activity call. add the function turnscreen on/ off
 */
public class VoipBaseActivity extends BaseActivity {
    //full wake lock that turns the screen on
    PowerManager.WakeLock fullWakeLock;
    //keeps the CPU running while the activity is paused
    PowerManager.WakeLock partialWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wakeDevice();
        createWakeLocks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Acquired without a timeout. The lock is reference counted by default and onResume
        // releases it, so it stays held only while the activity is in the background.
        partialWakeLock.acquire();
    }

    protected void createWakeLocks(){
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        fullWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "Loneworker - FULL WAKE LOCK");
        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Loneworker - PARTIAL WAKE LOCK");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume assumes createWakeLocks ran in onCreate; unlike onDestroy, it does not check
        // the locks for null.
        if(fullWakeLock.isHeld()) fullWakeLock.release();
        if(partialWakeLock.isHeld()) partialWakeLock.release();
    }

    @Override
    protected void onDestroy() {
        if(fullWakeLock != null && fullWakeLock.isHeld()) fullWakeLock.release();
        if(partialWakeLock != null && partialWakeLock.isHeld()) partialWakeLock.release();
        super.onDestroy();
    }

    public void wakeDevice() {
        Timber.d("voip incomingCall wakeDevice");
        // The same four flags are passed as both value and mask, so only those flags are set and
        // other window flags are left untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,

                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
