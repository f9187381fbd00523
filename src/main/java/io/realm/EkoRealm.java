/*
 * Refreshes a Realm by calling refresh on its sharedRealm field.
 */
package io.realm;

public class EkoRealm {
    public static void refresh(Realm realm) {
        realm.sharedRealm.refresh();
    }
}
