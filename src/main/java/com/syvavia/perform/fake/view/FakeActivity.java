/*
 * Activity form of FakeView: each onCreate builds a FakePresenter bound to this activity's
 * lifecycle and calls init on it, while showGroupDetail leaves the passed group unused.
 */
package com.syvavia.perform.fake.view;

import android.os.Bundle;

import com.syvavia.Models.GroupDB;
import com.syvavia.common.rxlifecycle.ActivityLifecycleBinder;
import com.syvavia.perform.common.view.activity.PerformBaseActivity;
import com.syvavia.perform.fake.present.FakePresenter;

public class FakeActivity extends PerformBaseActivity implements FakeView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is held only in a local, so the lifecycle binder and presenter callbacks
        // are what keep it reachable.
        FakePresenter fakePresenter = new FakePresenter(this, new ActivityLifecycleBinder(getProvider()));
        fakePresenter.init();
    }

    @Override
    public void showGroupDetail(GroupDB groupDB) {
    }
}
