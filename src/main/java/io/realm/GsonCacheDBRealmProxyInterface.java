/*
 * Accessor pairs for a cache entry made of a string key, a string data payload and a long
 * last-modified value.
 */
package io.realm;

public interface GsonCacheDBRealmProxyInterface {
    public String realmGet$cacheKey();
    public void realmSet$cacheKey(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public long realmGet$lastModified();
    public void realmSet$lastModified(long value);
}
