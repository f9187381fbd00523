/*
 * Realm-storable pair of a string key and a string value; the key is neither a primary key nor
 * indexed, so duplicate keys can be stored.
 */
package com.syvavia.Models;

import io.realm.RealmObject;

public class RealmKeyValue extends RealmObject {

    private String key;
    private String value;
    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmKeyValue()
    {

    }
    public RealmKeyValue(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
