/*
 * Getter and setter pairs for a String id and token.
 */
package io.realm;

public interface GcmTokenRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
}
