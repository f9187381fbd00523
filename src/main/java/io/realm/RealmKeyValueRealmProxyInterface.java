/*
 * Accessor pairs for a flat key/value record in which both the key and the value are strings.
 */
package io.realm;

public interface RealmKeyValueRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
