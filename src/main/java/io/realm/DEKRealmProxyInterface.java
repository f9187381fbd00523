/*
 * Getter and setter pairs for a String id and a String encryptedKey.
 */
package io.realm;

public interface DEKRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$encryptedKey();
    public void realmSet$encryptedKey(String value);
}
