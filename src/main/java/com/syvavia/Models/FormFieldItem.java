/*
 * Holds a FormFieldItemDB row with the Realm it came from, and offers a static lookup by id.
 */
package com.syvavia.Models;

import io.realm.Realm;

public class FormFieldItem {
    public FormFieldItemDB db;
    private Realm realm;

    public FormFieldItem(Realm realm, FormFieldItemDB db) {
        this.db = db;
        this.realm = realm;
    }

    public static FormFieldItemDB findById(Realm realm, String id) {
        return realm.where(FormFieldItemDB.class).equalTo("id", id).findFirst();
    }
}
