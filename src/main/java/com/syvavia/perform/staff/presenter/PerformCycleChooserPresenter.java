/*
 * Presenter for the cycle chooser screen; it adds nothing to PerformBasePresenter and only passes
 * the view and lifecycle binder to the base constructor.
 */
package com.syvavia.perform.staff.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.staff.view.PerformCycleChooserView;

public class PerformCycleChooserPresenter extends PerformBasePresenter<PerformCycleChooserView> {

  public PerformCycleChooserPresenter(PerformCycleChooserView view,
      LifecycleBinder lifecycleBinder) {
    super(view, lifecycleBinder);
  }
}
