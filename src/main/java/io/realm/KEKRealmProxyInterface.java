/*
 * Accessor pairs for a persisted encrypted key string and a long creation value.
 */
package io.realm;

public interface KEKRealmProxyInterface {
    public String realmGet$encryptedKey();
    public void realmSet$encryptedKey(String value);
    public long realmGet$created();
    public void realmSet$created(long value);
}
