/*
 * Accessor pairs for field metadata: int rows, min, max and maxlength, plus a RealmList of
 * FormFieldItemOption choices.
 */
package io.realm;

import com.syvavia.Models.FormFieldItemOption;

public interface FormFieldItemMetaDBRealmProxyInterface {
    public int realmGet$rows();
    public void realmSet$rows(int value);
    public int realmGet$min();
    public void realmSet$min(int value);
    public int realmGet$max();
    public void realmSet$max(int value);
    public int realmGet$maxlength();
    public void realmSet$maxlength(int value);
    public RealmList<FormFieldItemOption> realmGet$options();
    public void realmSet$options(RealmList<FormFieldItemOption> value);
}
