/*
 * Binds the view with id container into the target's container field when bind runs, with the
 * finder raising an error if it is absent, and clears that field in unbind.
 */
package com.syvavia.form.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class FormCreateView$$ViewBinder<T extends FormCreateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
