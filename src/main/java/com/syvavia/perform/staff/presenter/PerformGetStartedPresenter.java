/*
 * Presenter for the get-started screen; it adds nothing to PerformBasePresenter and only passes
 * the view and lifecycle binder to the base.
 */
package com.syvavia.perform.staff.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.staff.view.PerformGetStartedView;

public class PerformGetStartedPresenter extends PerformBasePresenter<PerformGetStartedView> {

  public PerformGetStartedPresenter(PerformGetStartedView view, LifecycleBinder lifecycleBinder) {
    super(view, lifecycleBinder);
  }
}
