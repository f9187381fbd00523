/*
 * Marker view contract for bar charts, adding nothing to PerformBaseView.
 */
package com.syvavia.perform.common.view;

public interface BarChartView extends PerformBaseView {

}
