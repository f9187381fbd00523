/*
 * Realm model for one field of a form template. It holds an id and a type string, lists of
 * RealmKeyValue entries for the name and description, a required flag and a nested meta object.
 * FormTemplateDB stores these records through its fields list.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FormFieldItemDB extends RealmObject {

    private String id;
    private String type;
    private RealmList<RealmKeyValue> name;
    private RealmList<RealmKeyValue> description;
    private boolean required;
    /**
     * Nested Realm link that can be null, so check it before reading any limits or options from
     * it.
     */
    private FormFieldItemMetaDB meta;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<RealmKeyValue> getName() {
        return name;
    }

    public void setName(RealmList<RealmKeyValue> name) {
        this.name = name;
    }

    public RealmList<RealmKeyValue> getDescription() {
        return description;
    }

    public void setDescription(RealmList<RealmKeyValue> description) {
        this.description = description;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public FormFieldItemMetaDB getMeta() {
        return meta;
    }

    public void setMeta(FormFieldItemMetaDB meta) {
        this.meta = meta;
    }
}
