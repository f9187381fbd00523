/*
 * Realm-storable pair of a string key and a list of RealmKeyValue entries, giving one level of
 * nested key-value data.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmKeyValueObject extends RealmObject {

    private String key;
    private RealmList<RealmKeyValue> value;
    public RealmKeyValueObject()
    {

    }
    /**
     * Holds the given list directly; duplicate keys inside it are not checked.
     */
    public RealmKeyValueObject(String key, RealmList<RealmKeyValue> value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RealmList<RealmKeyValue> getValue() {
        return value;
    }

    public void setValue(RealmList<RealmKeyValue> value) {
        this.value = value;
    }
}
