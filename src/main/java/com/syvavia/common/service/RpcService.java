/*
 * Extends the secure cached service by storing the collaborators that RoboSpice creates during
 * startup in fields: the cache manager, the processor listener, both notifiers and the executor.
 * When the request processor is created, it swaps the default progress manager for the
 * analytics-logging EkoRequestProgressManager and builds a new request runner around it. This
 * needs the create methods to have run before createRequestProcessor. If the listener or either
 * notifier is still null, the default manager is kept and an error is logged. This subclass also
 * supplies no default notification.
 */
package com.syvavia.common.service;

import android.app.Application;
import android.app.Notification;

import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.request.DefaultRequestRunner;
import com.octo.android.robospice.request.RequestProcessor;
import com.octo.android.robospice.request.RequestProcessorListener;
import com.octo.android.robospice.request.RequestProgressManager;
import com.octo.android.robospice.request.RequestRunner;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;
import com.octo.android.robospice.request.notifier.SpiceServiceListenerNotifier;

import java.util.concurrent.ExecutorService;

import timber.log.Timber;

public class RpcService extends EkoSecureCachedSpiceService {
    private CacheManager cacheManager;
    private RequestProcessorListener processorListener;
    private RequestListenerNotifier listenerNotifier;
    private SpiceServiceListenerNotifier serviceListenerNotifier;
    private RequestProgressManager requestProgressManager;
    private ExecutorService executorService;

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        // Stored so that the custom request runner built in createRequestProcessor uses this same
        // cache manager.
        cacheManager = super.createCacheManager(application);
        return cacheManager;
    }

    @Override
    protected RequestProcessorListener createRequestProcessorListener() {
        processorListener = super.createRequestProcessorListener();
        return processorListener;
    }

    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        listenerNotifier = super.createRequestRequestListenerNotifier();
        return listenerNotifier;
    }

    @Override
    protected SpiceServiceListenerNotifier createSpiceServiceListenerNotifier() {
        serviceListenerNotifier = super.createSpiceServiceListenerNotifier();
        return serviceListenerNotifier;
    }

    @Override
    public ExecutorService getExecutorService() {
        // Memoized so the request runner and any later caller get the same executor instance.
        if (executorService == null) {
            executorService = super.getExecutorService();
        }
        return executorService;
    }

    /**
     * Builds the wrapping manager once and returns it on every later call. The default argument is
     * stored and returned only when a collaborator is missing.
     */
    protected RequestProgressManager getCustomRequestProgressManager(
        RequestProgressManager defaultProgressManager) {
        if (requestProgressManager == null) {
            if (processorListener != null && listenerNotifier != null
                && serviceListenerNotifier != null) {
                requestProgressManager =
                    new EkoRequestProgressManager(processorListener, listenerNotifier,
                        serviceListenerNotifier);
            } else {
                String errorMessage = "robospice failed to wrap default RequestProgressManager. "
                    + "RequestProcessorListener: "
                    + processorListener
                    + " RequestListenerNotifier: "
                    + listenerNotifier
                    + " SpiceServiceListenerNotifier: "
                    + serviceListenerNotifier;
                // A new Exception is logged so the entry carries a stack trace. The service then
                // keeps running with the stock progress manager, which emits no analytics events.
                Timber.e(new Exception(errorMessage), errorMessage);
                requestProgressManager = defaultProgressManager;
            }
        }
        return requestProgressManager;
    }

    @Override protected RequestProcessor createRequestProcessor(CacheManager cacheManager,
        RequestProgressManager requestProgressManager, RequestRunner requestRunner) {
        // Provided requestProgressManager is internal one. So it isn't a custom one;
        // create custom requestRunner
        ExecutorService executorService = getExecutorService();
        NetworkStateChecker networkStateChecker = getNetworkStateChecker();
        // The parameter is reassigned so that both the new runner and the superclass processor
        // receive the same progress manager.
        requestProgressManager = getCustomRequestProgressManager(requestProgressManager);

        // Replaces the incoming runner. It uses the cache manager field captured in
        // createCacheManager, not the method parameter.
        requestRunner = new DefaultRequestRunner(getApplicationContext(), this.cacheManager,
            executorService, requestProgressManager, networkStateChecker);

        return super.createRequestProcessor(cacheManager, requestProgressManager, requestRunner);
    }

    @Override
    public Notification createDefaultNotification() {
        // Overrides the parent's low-priority notification and supplies none.
        return null;
    }
}
