/*
 * Extends the base binding for image viewers. After the base binder has handled the optional
 * toolbar, it binds the same toolbar id again, this time as a required view, into mToolbar. It
 * also binds the view pager and attaches a page-change listener that forwards only page selection
 * to the activity. unbind clears the base fields first, then both viewer fields.
 */
package com.syvavia.eko.Activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.syvavia.eko.R;

public class BaseImageViewerActivity$$ViewBinder<T extends BaseImageViewerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // findRequiredView fails when the id is missing, unlike the optional lookup in the base
    // binder.
    view = finder.findRequiredView(source, R.id.image_viewpager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = finder.castView(view, R.id.image_viewpager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // Keeps the title counter in step with swipes. For example, selecting position 2 of 5 sets
      // "3/5".
      @Override public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
