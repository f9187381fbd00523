package com.syvavia.perform.staff.view;

import com.syvavia.perform.common.view.PerformBaseView;

/**
 * Cycle chooser view contract, declaring nothing beyond PerformBaseView.
 */
public interface PerformCycleChooserView extends PerformBaseView {
}
