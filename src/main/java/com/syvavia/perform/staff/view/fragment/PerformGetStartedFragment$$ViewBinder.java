/*
 * Wires the get-started button in a fragment's view to that fragment's click handler; unbind has
 * nothing to release because bind stores no views on the target.
 */
package com.syvavia.perform.staff.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class PerformGetStartedFragment$$ViewBinder<T extends PerformGetStartedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and it uses the given
    // description in the error message.
    view = finder.findRequiredView(source, R.id.perform_get_started_button, "method 'onGetStartedButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStartedButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
