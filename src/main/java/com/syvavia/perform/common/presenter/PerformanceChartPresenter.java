/*
 * Abstract presenter base for the performance chart view, passing the view and its lifecycle
 * binder straight up to PerformBasePresenter.
 */
package com.syvavia.perform.common.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.view.PerformanceChartView;

public abstract class PerformanceChartPresenter extends PerformBasePresenter<PerformanceChartView> {
  public PerformanceChartPresenter(
      PerformanceChartView gradeVisualizationView, LifecycleBinder lifecycleBinder) {
    super(gradeVisualizationView, lifecycleBinder);
  }
}
