/*
 * Accessor pairs for an option: a String id and a RealmKeyValue list for its name.
 */
package io.realm;

import com.syvavia.Models.RealmKeyValue;

public interface FormFieldItemOptionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<RealmKeyValue> realmGet$name();
    public void realmSet$name(RealmList<RealmKeyValue> value);
}
