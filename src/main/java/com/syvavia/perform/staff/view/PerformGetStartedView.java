package com.syvavia.perform.staff.view;

import com.syvavia.perform.common.view.PerformBaseView;

/**
 * Get-started view contract, declaring nothing beyond PerformBaseView.
 */
public interface PerformGetStartedView extends PerformBaseView {

}
