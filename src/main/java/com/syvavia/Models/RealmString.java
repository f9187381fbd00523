package com.syvavia.Models;

import io.realm.RealmObject;

/**
 * One string stored as its own Realm row, so that lists of plain strings from the server (ids of
 * readers, receivers and the like) can be kept in a RealmList.
 */
public class RealmString extends RealmObject {

    private String value;

    /**
     * Realm needs this no-argument constructor.
     */
    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
