/*
 * Concrete presenter for the perform screen, adding nothing beyond storing the view and lifecycle
 * binder in PerformBasePresenter.
 */
package com.syvavia.perform.common.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.view.PerformView;

public class PerformPresenter extends PerformBasePresenter<PerformView>{
  public PerformPresenter(PerformView performView,
      LifecycleBinder lifecycleBinder) {
    super(performView, lifecycleBinder);
  }
}
