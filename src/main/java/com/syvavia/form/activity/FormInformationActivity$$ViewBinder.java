/*
 * Attaches the views of the form information layout to the activity's fields and detaches them
 * again. bind first lets the base binder attach the shared views, then looks up each id with
 * findRequiredView, which throws if the id is absent from the inflated layout. It then casts each
 * view to its field's type. tabLayout is stored as a plain View, so it is assigned without a cast.
 * unbind nulls the same six fields after the base binder has released its own.
 */
package com.syvavia.form.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

/**
 * T is bounded to FormInformationActivity so the binder can write that activity's package-private
 * view fields directly.
 */
public class FormInformationActivity$$ViewBinder<T extends FormInformationActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    // The field's declared type is View, so no cast is needed here.
    target.tabLayout = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; the fields must not be used
   * after this until bind runs again.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;
    target.container = null;
    target.tabLayout = null;
    target.progressBar = null;
  }
}
