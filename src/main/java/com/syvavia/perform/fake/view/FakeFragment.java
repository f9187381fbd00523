/*
 * Fragment form of FakeView: each onCreate builds a FakePresenter bound through
 * FragmentLifecycleBinder and initializes it, and showGroupDetail ignores the group.
 */
package com.syvavia.perform.fake.view;

import android.os.Bundle;

import com.syvavia.Models.GroupDB;
import com.syvavia.common.rxlifecycle.FragmentLifecycleBinder;
import com.syvavia.perform.common.view.fragment.PerformBaseFragment;
import com.syvavia.perform.fake.present.FakePresenter;

public class FakeFragment extends PerformBaseFragment implements FakeView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the fragment's view exists, so init runs without a view
        // hierarchy.
        FakePresenter fakePresenter = new FakePresenter(this, new FragmentLifecycleBinder(getProvider()));
        fakePresenter.init();
    }

    @Override
    public void showGroupDetail(GroupDB groupDB) {
    }
}
