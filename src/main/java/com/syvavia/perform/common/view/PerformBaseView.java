/*
 * Contract every perform view meets: supply request data and a Realm.
 */
package com.syvavia.perform.common.view;

import com.syvavia.perform.common.model.Uber;

import io.realm.Realm;

public interface PerformBaseView {
  Uber getUber();
  Realm getRealmInstance();
}
