/*
 * A tag stored in Realm and keyed by _id, holding a name and a typeId string with plain accessors.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TagDB extends RealmObject {
    /**
     * This is the Realm primary key, so _id must be unique among TagDB rows.
     */
    @PrimaryKey
    private String _id;
    private String name;
    private String typeId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
