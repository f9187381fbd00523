/*
 * Stores one profile field definition as a Realm object: an id, a type string, a display name and
 * whether the field may be edited. No primary key is declared, so several rows may share the same
 * _id.
 */
package com.syvavia.Models;

import io.realm.RealmObject;

public class UserProfileFieldDB extends RealmObject {
    private String _id;
    private String type;
    private boolean editable;
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
