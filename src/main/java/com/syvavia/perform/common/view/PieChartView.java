/*
 * Marker view contract for pie charts, adding nothing to PerformBaseView.
 */
package com.syvavia.perform.common.view;

public interface PieChartView extends PerformBaseView {

}
