/*
 * Accessor pairs for a string key mapped to a list of RealmKeyValue objects, which allows nested
 * key/value data.
 */
package io.realm;

import com.syvavia.Models.RealmKeyValue;

public interface RealmKeyValueObjectRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public RealmList<RealmKeyValue> realmGet$value();
    public void realmSet$value(RealmList<RealmKeyValue> value);
}
