/*
 * Binds the next button of PerformCycleChooserActivity to its onNextButtonClick handler after the
 * base binder has bound the inherited views. unbind has no fields of its own to clear and only
 * delegates to the base.
 */
package com.syvavia.perform.staff.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.activity.PerformSetupBaseActivity$$ViewBinder;

public class PerformCycleChooserActivity$$ViewBinder<T extends PerformCycleChooserActivity>
  extends PerformSetupBaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks this id, and the string names the binding in
    // that error.
    view = finder.findRequiredView(source, R.id.perform_cycle_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
