/*
 * Watches connectivity broadcasts and reconnects the app's socket event bus once the device is
 * online again after a network type change or a lost connection. One lazily created receiver
 * instance is registered and unregistered through static methods. It keeps the previous
 * broadcast's wifi, mobile and connected values so that each broadcast is compared with the last
 * one. A reconnect waits two seconds on a shared scheduler and then runs on the main thread.
 */
package com.syvavia.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.syvavia.App.AppManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConnectionChangedReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectionChangedReceiver.class.getSimpleName();
    /**
     * Values from the previous broadcast. All start false, so the first connected broadcast counts
     * as a network switch and triggers one reconnect.
     */
    private boolean isWifiLast;
    private boolean isMobileDataLast;
    private boolean connectedLast;
    /**
     * Set while the connection is treated as broken and cleared as soon as a reconnect is
     * scheduled, so only one reconnect is queued per outage.
     */
    private boolean staleConnection;

    private static ConnectionChangedReceiver _instance;

    private synchronized static ConnectionChangedReceiver getInstance() {
        if (_instance == null) {
            _instance = new ConnectionChangedReceiver();
        }
        return _instance;
    }

    /**
     * Makes repeated register calls no-ops, and makes unregister act only while the shared
     * instance is registered.
     */
    private static boolean registered = false;

    public static void register(Context context) {
        if (!registered) {
            context.registerReceiver(getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        };
    }

    public static void unregister(Context context) {

        if (registered) {
            context.unregisterReceiver(getInstance());
            registered = false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isWifi = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
        boolean isMobileData = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // Each comparison is true when the value differs from the last broadcast. For example,
        // wifi last false and wifi now true gives a switch.
        boolean networkSwitch = (!isWifiLast == isWifi) || (!isMobileDataLast == isMobileData);
        boolean connectedChanged = !connectedLast == isConnected;

        if (networkSwitch || (!isConnected && connectedChanged && !staleConnection)) {
            staleConnection = true;
        }

        if (isConnected && staleConnection) {
            staleConnection = false;
            // The two-second delay runs on the single-thread scheduler, and the reconnect call is
            // then posted to the main looper.
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AppManager.getInstance().stream.registerSocketConnectEventBus();
                        }
                    };

                    mainHandler.post(myRunnable);
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }

        // Saved only after the checks above, so the next broadcast is compared against this one.
        isWifiLast = isWifi;
        isMobileDataLast = isMobileData;
        connectedLast = isConnected;
    }

    static ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
}
