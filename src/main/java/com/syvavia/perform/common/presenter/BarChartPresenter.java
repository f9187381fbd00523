/*
 * Abstract presenter base for bar chart views; it only passes the view and lifecycle binder to the
 * shared perform presenter.
 */
package com.syvavia.perform.common.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.view.BarChartView;

public abstract class BarChartPresenter extends PerformBasePresenter<BarChartView> {
  public BarChartPresenter(
      BarChartView barChartView, LifecycleBinder lifecycleBinder) {
    super(barChartView, lifecycleBinder);
  }
}
