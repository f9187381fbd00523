/*
 * RoboSpice cache persister that stores results in Realm instead of files. Each entry is a
 * GsonCacheDB row keyed by the string form of the cache key, holding the object as Gson JSON and a
 * last-modified time. Saves run in an asynchronous Realm transaction and return the data at once.
 * Loads first check expiry, then read a detached copy of the row and deserialize it to the
 * persister's data class. The superclass's file-based hooks throw.
 */
package com.syvavia.common.service.persistence;

import android.app.Application;

import com.syvavia.App.RealmLogger;
import com.syvavia.common.model.GsonCacheDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersister;

import io.realm.Realm;

import java.io.File;

import retrofit.converter.Converter;

import timber.log.Timber;

class EkoRetrofitObjectPersister<T> extends RetrofitObjectPersister<T> {
  private final Class<T> dataClass;
  private Gson gson;

  public EkoRetrofitObjectPersister(Application application,
      Converter converter, Class<T> clazz, File cacheFolder) throws CacheCreationException {
    super(application, converter, clazz, cacheFolder);
    this.gson = new Gson();
    this.dataClass = clazz;
  }

  /**
   * Uses String.valueOf, so a null key becomes "null", and keys with equal string forms map to the
   * same row.
   */
  private String key(Object cacheKey) {
    return String.valueOf(cacheKey);
  }

  private Optional<GsonCacheDB> get(Object cacheKey) {
    String key = key(cacheKey);
    Realm realm = null;

    try {
      realm = RealmLogger.getCacheRealmInstance();

      GsonCacheDB cached = realm.where(GsonCacheDB.class).equalTo("cacheKey", key).findFirst();

      if (cached != null) {
        // Copies the row out of Realm because the instance is closed in the finally block, after
        // which the managed object could no longer be read.
        GsonCacheDB copy = realm.copyFromRealm(cached);
        return Optional.of(copy);
      }
    } catch (Exception exception) {
      // Any query error is logged and treated as a cache miss.
      Timber.e(exception, String.valueOf(exception.getMessage()));
    } finally {
      RealmLogger.closeRealm(realm);
    }

    return Optional.absent();
  }

  @Override
  public T saveDataToCacheAndReturnData(final T data, final Object cacheKey)
      throws CacheSavingException {
    // The write is asynchronous, so a load made right after a save may not see the new entry yet.
    RealmUtil.executeTransactionAsync(RealmLogger.getCacheConfig(),
        new RealmUtil.BetterTransaction() {
          @Override
          public void execute(Realm realm) throws Exception {
            GsonCacheDB gsonCache = new GsonCacheDB();
            gsonCache.setCacheKey(key(cacheKey));
            gsonCache.setLastModified(System.currentTimeMillis());
            gsonCache.setData(gson.toJson(data));

            realm.copyToRealmOrUpdate(gsonCache);
          }
        });

    return data;
  }

  @Override
  public T loadDataFromCache(Object cacheKey, long maxTimeInCache) throws CacheLoadingException {
    // The row is read twice, once for the expiry check and once for the data. A missing or expired
    // entry returns null.
    boolean cachedAndNotExpired = isCachedAndNotExpired(cacheKey, maxTimeInCache);
    if (cachedAndNotExpired) {
      Optional<GsonCacheDB> cached = get(cacheKey);
      if (cached.isPresent()) {
        return gson.fromJson(cached.get().getData(), dataClass);
      }
    }

    return null;
  }

  @Override
  protected boolean isCachedAndNotExpired(Object cacheKey, long maxTimeInCacheBeforeExpiry) {
    Optional<GsonCacheDB> cached = get(cacheKey);
    if (cached.isPresent()) {
      long timeInCache = System.currentTimeMillis() - cached.get().getLastModified();
      // Zero means no expiry. For example, a row saved ten minutes ago has timeInCache 600000,
      // which fails against a limit of 300000 but passes when the limit is 0.
      if (maxTimeInCacheBeforeExpiry == 0 || timeInCache <= maxTimeInCacheBeforeExpiry) {
        return true;
      }
    }

    return false;
  }

  /* Superclass implementations for getting data from files */

  @Override
  protected T readCacheDataFromFile(File file) throws CacheLoadingException {
    // Storage is Realm, so these superclass file hooks are unsupported and throw if reached.
    throw new UnsupportedOperationException("We use realm as cache storage instead of file.");
  }

  @Override
  protected boolean isCachedAndNotExpired(File file, long maxTimeInCacheBeforeExpiry) {
    throw new UnsupportedOperationException("We use realm as cache storage instead of file.");
  }
}
