/*
 * Declares a single-method source of a Realm instance.
 */
package com.syvavia.Home;

import io.realm.Realm;

public interface RealmProvider {
  Realm getRealm();
}
