/*
 * Realm model of a form template: its ids, RealmKeyValue lists for the name and description, a
 * creation value, deleted and active flags, a list of action entries and the ordered list of field
 * definitions. FormTemplate fills these records straight from server JSON through Gson, so the
 * field names must match the JSON keys. The nested field, meta and option records are stored
 * together with the template they belong to.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter()
public class FormTemplateDB extends RealmObject {

    /**
     * Primary key; copyToRealmOrUpdate in FormTemplate uses it to overwrite a stored template that
     * has the same id.
     */
    @PrimaryKey
    private String id;
    private String uid;
    private String nid;
    private RealmList<RealmKeyValue> name;
    private RealmList<RealmKeyValue> description;
    /**
     * Stored as a String here, while FormResponseDB keeps its creation time as a Long.
     */
    private String created;
    private boolean deleted;
    private boolean active;
    private RealmList<RealmKeyValueObject> action;
    /**
     * Ordered list of the template's fields; each entry carries its own meta object.
     */
    private RealmList<FormFieldItemDB> fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public RealmList<RealmKeyValueObject> getAction() {
        return action;
    }

    public void setAction(RealmList<RealmKeyValueObject> action) {
        this.action = action;
    }

    public RealmList<FormFieldItemDB> getFields() {
        return fields;
    }

    public void setFields(RealmList<FormFieldItemDB> fields) {
        this.fields = fields;
    }
}
