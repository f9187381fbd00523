package com.syvavia.testing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's part in binding a service, which Robolectric leaves out: an explicit bind starts the
 * app's service once (on the main thread, as Android does) and hands its binder to the connection.
 * The app's RoboSpice managers bind their spice services this way.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceBindingContext extends ShadowContextImpl {

    private static final Map<String, Service> STARTED = new HashMap<>();

    @Implementation
    @Override
    protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
        final ComponentName component = intent.getComponent();
        if (component == null) {
            return super.bindService(intent, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            IBinder binder = start(component, intent).onBind(intent);
            connection.onServiceConnected(component, binder);
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // services stay up for the process, as a started spice service would
    }

    @SuppressWarnings("unchecked")
    private static synchronized Service start(ComponentName component, Intent intent) {
        Service service = STARTED.get(component.getClassName());
        if (service == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            STARTED.put(component.getClassName(), service);
        }
        return service;
    }
}
