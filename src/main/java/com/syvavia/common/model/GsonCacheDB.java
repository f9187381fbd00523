/*
 * Realm record holding a cached string payload under a unique key, together with a last-modified
 * timestamp stored as a long.
 */
package com.syvavia.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class GsonCacheDB extends RealmObject {

  /**
   * As the primary key, Realm allows at most one record per cache key.
   */
  @PrimaryKey private String cacheKey;
  private long lastModified;
  private String data;

  public String getCacheKey() {
    return cacheKey;
  }

  public void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public long getLastModified() {
    return lastModified;
  }

  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }
}
