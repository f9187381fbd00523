/*
 * Presenter for the date chooser screen; it adds nothing to PerformBasePresenter and only passes
 * the view and lifecycle binder to the base.
 */
package com.syvavia.perform.staff.presenter;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.perform.common.presenter.PerformBasePresenter;
import com.syvavia.perform.staff.view.PerformDateChooserView;

public class PerformDateChooserPresenter extends PerformBasePresenter<PerformDateChooserView> {

  public PerformDateChooserPresenter(PerformDateChooserView view,
      LifecycleBinder lifecycleBinder) {
    super(view, lifecycleBinder);
  }
}
