/*
 * Configures the Retrofit/Gson spice service. It uses a pool of one core thread and up to sixteen
 * threads, and a Gson converter built by the Realm-compatible Gson factory. It also builds a cache
 * manager backed by a custom persister factory and a default notification from the shared
 * notification helper.
 */
package com.syvavia.common.service;

import android.app.Application;
import android.app.Notification;

import com.syvavia.common.json.EkoGsonRealmCompat;
import com.syvavia.common.service.persistence.EkoRetrofitObjectPersisterFactory;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class EkoSecureCachedSpiceService extends RetrofitGsonSpiceService {
    private final static int CORE_THREAD_COUNT = 1;
    private final static int MAX_THREAD_COUNT = 16;

    @Override
    public int getCoreThreadCount() {
        return CORE_THREAD_COUNT;
    }

    @Override
    public int getMaximumThreadCount() {
        return MAX_THREAD_COUNT;
    }

    @Override
    protected String getServerUrl() {
        return "https://rpc-server.example";
    }

    @Override
    protected Converter createConverter() {
        return new GsonConverter(EkoGsonRealmCompat.create());
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // This is the only persister registered, so every cached result type goes through this
        // factory. The factory receives the service's converter and cache folder.
        cacheManager.addPersister(new EkoRetrofitObjectPersisterFactory(application, getConverter(),
            getCacheFolder()));
        return cacheManager;
    }

    @Override
    public Notification createDefaultNotification() {
        return EkoSpiceServiceNotification.createDefaultNotification(this);
    }
}
