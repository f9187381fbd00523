/*
 * Realm model for one selectable choice of a form field: an id and its RealmKeyValue name entries.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FormFieldItemOption extends RealmObject {

    private String id;
    private RealmList<RealmKeyValue> name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<RealmKeyValue> getName() {
        return name;
    }

    public void setName(RealmList<RealmKeyValue> name) {
        this.name = name;
    }
}
