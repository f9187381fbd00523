/*
 * Abstract presenter base for pie chart views; it only passes the view and lifecycle binder to
 * PerformBasePresenter.
 */
package com.syvavia.perform.common.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.view.PieChartView;

public abstract class PieChartPresenter extends PerformBasePresenter<PieChartView> {
  public PieChartPresenter(
      PieChartView pieChartView, LifecycleBinder lifecycleBinder) {
    super(pieChartView, lifecycleBinder);
  }
}
