package com.syvavia.common.service;

import android.app.Application;
import android.app.Notification;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;

/**
 * Spice service with no persister, for requests whose results must never be stored (keys and
 * other secrets).
 */
public class EkoUncachedSpiceService extends SpiceService {

    /**
     * An empty cache manager: nothing is read from or written to a cache.
     */
    @Override
    public CacheManager createCacheManager(Application application) {
        return new CacheManager();
    }

    @Override
    public Notification createDefaultNotification() {
        return EkoSpiceServiceNotification.createDefaultNotification(this);
    }
}
