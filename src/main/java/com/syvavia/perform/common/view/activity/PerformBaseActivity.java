/*
 * Activity base that fulfils PerformBaseView, reusing the Realm from BaseActivity and building
 * request data from the launching intent.
 */
package com.syvavia.perform.common.view.activity;

import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.perform.common.model.Uber;
import com.syvavia.perform.common.view.PerformBaseView;

import io.realm.Realm;

public class PerformBaseActivity extends BaseActivity implements PerformBaseView {

  @Override public Realm getRealmInstance() {
    return getRealm();
  }

  @Override public Uber getUber() {
    // A new Uber is built from the current intent on every call, so it reflects any later
    // setIntent.
    return new Uber(getIntent());
  }
}
