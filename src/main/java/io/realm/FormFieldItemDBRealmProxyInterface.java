/*
 * Accessor pairs for a form field: String type and id, a boolean required flag, RealmKeyValue
 * lists for description and name, and a single FormFieldItemMetaDB link for meta.
 */
package io.realm;

import com.syvavia.Models.FormFieldItemMetaDB;
import com.syvavia.Models.RealmKeyValue;

public interface FormFieldItemDBRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$required();
    public void realmSet$required(boolean value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<RealmKeyValue> realmGet$description();
    public void realmSet$description(RealmList<RealmKeyValue> value);
    public RealmList<RealmKeyValue> realmGet$name();
    public void realmSet$name(RealmList<RealmKeyValue> value);
    public FormFieldItemMetaDB realmGet$meta();
    public void realmSet$meta(FormFieldItemMetaDB value);
}
