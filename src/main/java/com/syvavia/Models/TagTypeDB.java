/*
 * A tag type stored in Realm and keyed by _id. It also implements TagType, so TagTypes.all can
 * return detached copies through that interface.
 */
package com.syvavia.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TagTypeDB extends RealmObject implements TagType {
    @PrimaryKey
    private String _id;
    private String name;
    private String nid;
    /**
     * createOrUpdateAllFromJson matches JSON keys to field names, so the incoming key must be
     * "isFilterable".
     */
    private boolean isFilterable;

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        _id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String tagTypeName) {
        name = tagTypeName;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String networkId) {
        nid = networkId;
    }

    public boolean isFilterable() {
        return isFilterable;
    }

    public void setIsFilterable(boolean filterable) {
        isFilterable = filterable;
    }
}
