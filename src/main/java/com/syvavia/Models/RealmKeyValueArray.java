/*
 * Realm-storable pair of a string key and a list of RealmString values, so one key can carry
 * several strings.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmKeyValueArray extends RealmObject {

    private String key;
    private RealmList<RealmString> value;
    public RealmKeyValueArray()
    {

    }
    /**
     * Keeps the passed list as given; a null list leaves the field null and nothing checks its
     * contents.
     */
    public RealmKeyValueArray(String key, RealmList<RealmString> value)
    {
        this.key = key;
        this.value = value;
    }

    public RealmList<RealmString> getValue() {
        return value;
    }

    public void setValue(RealmList<RealmString> value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
