/*
 * Picks the text from a Realm key-value list whose key equals the device's current language code,
 * such as "en", falls back to the entry keyed "default", and returns an empty string when neither
 * exists.
 */
package com.syvavia.form.Utils;

import com.syvavia.Models.RealmKeyValue;

import io.realm.RealmList;

import java.util.Locale;

public class KeyValue {
    public static String getTextValue(RealmList<RealmKeyValue> realmKeyValues){
        String value;
        String languageCode = Locale.getDefault().getLanguage();
        RealmKeyValue realmKeyValue = realmKeyValues.where().equalTo("key", languageCode).findFirst();
        if (realmKeyValue != null) {
            value = realmKeyValue.getValue();
        } else {
            RealmKeyValue titleValue = realmKeyValues.where().equalTo("key", "default").findFirst();
            value = (titleValue == null) ? "" :  titleValue.getValue();
        }
        return value;
    }
}
