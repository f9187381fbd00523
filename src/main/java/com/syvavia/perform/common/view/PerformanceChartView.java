/*
 * Marker view contract for performance charts, with no extra methods.
 */
package com.syvavia.perform.common.view;

public interface PerformanceChartView extends PerformBaseView {

}
