/*
 * Display contract that FakePresenter drives, adding a single group-detail callback to
 * PerformBaseView.
 */
package com.syvavia.perform.fake.view;

import com.syvavia.Models.GroupDB;
import com.syvavia.perform.common.view.PerformBaseView;

public interface FakeView extends PerformBaseView {

    void showGroupDetail(GroupDB groupDB);

}
