/*
 * Accessor pair for a record that holds a single long date value.
 */
package io.realm;

public interface RealmDateRealmProxyInterface {
    public long realmGet$date();
    public void realmSet$date(long value);
}
