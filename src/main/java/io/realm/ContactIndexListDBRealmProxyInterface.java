/*
 * Accessor pairs for a RealmList of ContactIndexDB entries, together with a long timestamp and an
 * int userCount.
 */
package io.realm;

import com.syvavia.contacts.model.ContactIndexDB;

public interface ContactIndexListDBRealmProxyInterface {
    public RealmList<com.syvavia.contacts.model.ContactIndexDB> realmGet$data();
    public void realmSet$data(RealmList<com.syvavia.contacts.model.ContactIndexDB> value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$userCount();
    public void realmSet$userCount(int value);
}
