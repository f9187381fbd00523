/*
 * Accessor pairs for a string key mapped to a list of RealmString values rather than a single
 * string.
 */
package io.realm;

import com.syvavia.Models.RealmString;

public interface RealmKeyValueArrayRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public RealmList<RealmString> realmGet$value();
    public void realmSet$value(RealmList<RealmString> value);
}
