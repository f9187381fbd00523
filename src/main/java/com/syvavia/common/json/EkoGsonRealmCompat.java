package com.syvavia.common.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds a plain Gson that can read and write Realm models: fields declared by Realm's own classes
 * (RealmObject and anything else under io.realm, e.g. generated proxies) are skipped, so only each
 * model's own fields are mapped.
 */
public class EkoGsonRealmCompat {

    private static final String REALM_PACKAGE = "io.realm.";

    public static Gson create() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().getName().startsWith(REALM_PACKAGE);
            }

            @Override public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }
}
