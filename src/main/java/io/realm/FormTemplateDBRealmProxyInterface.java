/*
 * Accessor pairs for a form template: String id, uid and nid, RealmKeyValue lists for name and
 * description, a RealmKeyValueObject list for action, a FormFieldItemDB field list, and active and
 * deleted flags.
 */
package io.realm;

import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.RealmKeyValue;
import com.syvavia.Models.RealmKeyValueObject;

public interface FormTemplateDBRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$nid();
    public void realmSet$nid(String value);
    public RealmList<RealmKeyValue> realmGet$name();
    public void realmSet$name(RealmList<RealmKeyValue> value);
    public RealmList<RealmKeyValue> realmGet$description();
    public void realmSet$description(RealmList<RealmKeyValue> value);
    public RealmList<RealmKeyValueObject> realmGet$action();
    public void realmSet$action(RealmList<RealmKeyValueObject> value);
    /**
     * created is a String here, whereas FormDB and FormResponseDB store created as a Long.
     */
    public String realmGet$created();
    public void realmSet$created(String value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    public RealmList<FormFieldItemDB> realmGet$fields();
    public void realmSet$fields(RealmList<FormFieldItemDB> value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
