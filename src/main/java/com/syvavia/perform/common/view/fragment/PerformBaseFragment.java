/*
 * Fragment base that fulfils PerformBaseView, reusing the Realm from EkoFragment and building
 * request data from the fragment's arguments.
 */
package com.syvavia.perform.common.view.fragment;

import com.syvavia.App.EkoFragment;
import com.syvavia.perform.common.model.Uber;
import com.syvavia.perform.common.view.PerformBaseView;

import io.realm.Realm;

public class PerformBaseFragment extends EkoFragment implements PerformBaseView {

  @Override public Realm getRealmInstance() {
    return getRealm();
  }

  @Override public Uber getUber() {
    // Built fresh on each call, so it always wraps whatever arguments are currently set.
    return new Uber(getArguments());
  }
}
