/*
 * Binds a TintedButtonWithProgress's button and progress fields to the child views of source with
 * the matching ids. findRequiredView fails when a view is missing and castView fails on the wrong
 * type, both naming the field. unbind clears both fields.
 */
package com.syvavia.common.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.syvavia.eko.Views.PrimaryTintedButton;
import com.facebook.R;

public class TintedButtonWithProgress$$ViewBinder<T extends TintedButtonWithProgress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, com.syvavia.eko.R.id.progress_bar, "field 'progress'");
    target.progress = finder.castView(view, com.syvavia.eko.R.id.progress_bar, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.button = null;
    target.progress = null;
  }
}
