/*
 * ButterKnife binder that finds the ViewPager in the chart layout and assigns it to the chart's
 * pager field, nulling it on unbind.
 */
package com.syvavia.perform.common.view.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class PerformanceChart$$ViewBinder<T extends PerformanceChart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Throws when the inflated layout lacks this id, so the chart layout must contain the pager.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {

    target.pager = null;
  }
}
