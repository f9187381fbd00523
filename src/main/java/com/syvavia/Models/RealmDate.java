/*
 * Realm-storable wrapper for a single long date value.
 */
package com.syvavia.Models;

import io.realm.RealmObject;

public class RealmDate extends RealmObject {

    private long date;
    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmDate()
    {

    }
    public RealmDate(long date1)
    {
        date = date1;
    }


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


}
