package com.syvavia.perform.staff.view;

import com.syvavia.perform.common.view.PerformBaseView;

/**
 * Date chooser view contract, declaring nothing beyond PerformBaseView.
 */
public interface PerformDateChooserView extends PerformBaseView {
}
