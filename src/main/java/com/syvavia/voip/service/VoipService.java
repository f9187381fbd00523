/*
 * Runs VoIP call requests as a RoboSpice service and keeps it in the foreground while it is bound
 * or has queued requests. Each new request, bind, rebind and unbind refreshes the foreground
 * notification from the first active call found in Realm, using the id VoipNotification assigns to
 * that call. The service stops itself only once it is unbound and allRequestComplete has reset the
 * pending count to zero. Both flags are volatile because the asynchronous Realm transaction reads
 * them later.
 */
package com.syvavia.voip.service;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.syvavia.App.RealmLogger;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip.notification.VoipNotification;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.RequestProcessorListener;
import com.octo.android.robospice.request.listener.RequestListener;

import io.realm.Realm;

import java.util.Set;

import timber.log.Timber;

public class VoipService extends RpcService {
    /**
     * Counts requests added since the last allRequestComplete. It is incremented per request and
     * never decremented per request, so it stays above zero until all requests finish.
     */
    private volatile int currentPendingRequestCount = 0;
    private volatile boolean isBound;

    @Override
    public Notification createDefaultNotification() {
        return null;
    }

    @Override
    protected RequestProcessorListener createRequestProcessorListener() {
        return new RequestProcessorListener() {
            @Override
            public void requestsInProgress() {
            }

            @Override
            public void allRequestComplete() {
                currentPendingRequestCount = 0;
                stopIfNotBoundAndHasNoPendingRequests();
            }
        };
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {
        super.addRequest(request, listRequestListener);
        currentPendingRequestCount++;
        startForeground();
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        IBinder binder = super.onBind(intent);
        startForeground();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        isBound = true;
        super.onRebind(intent);
        startForeground();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;
        startForeground();
        stopIfNotBoundAndHasNoPendingRequests();
        // Returning true asks Android to call onRebind, rather than onBind, when a client binds
        // again.
        return true;
    }

    private void stopIfNotBoundAndHasNoPendingRequests() {
        if (!isBound && currentPendingRequestCount == 0) {
            stopSelf();
            stopForeground(true);
            Timber.i("voip stopIfNotBoundAndHasNoPendingRequests %s stopSelf", getClass().getSimpleName());
        } else {
            Timber.i("voip stopIfNotBoundAndHasNoPendingRequests %s pending: %s isBound: %s",
                    getClass().getSimpleName(), currentPendingRequestCount, isBound);
        }
    }

    /**
     * Posts nothing when no call is active or the service is neither bound nor busy; for example,
     * after onUnbind with zero pending requests the else branch only logs.
     */
    private void startForeground() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                VoipCallDB voipCall = realm.where(VoipCallDB.class).equalTo("isActive", true).findFirst();
                String msg = String.format("voip %s startForeground: %s", getClass().getSimpleName(), voipCall);
                if (voipCall != null && (isBound || currentPendingRequestCount > 0)) {
                    Notification notification = VoipNotification.create(voipCall);
                    int id = VoipNotification.getId(voipCall);
                    startForeground(id, notification);
                    Timber.i(msg);
                } else {
                    Timber.e(msg);
                }
            }
        });
    }
}
