package com.syvavia.perform.staff.view;

import com.syvavia.perform.common.view.PerformBaseView;

/**
 * Staff view contract, declaring nothing beyond PerformBaseView.
 */
public interface PerformStaffView extends PerformBaseView {

}
