/*
 * Binds the group data container and the create frame of PerformSelectManagerActivity into its
 * fields after the base binder runs. Both fields are nulled on unbind.
 */
package com.syvavia.perform.staff.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class PerformSelectManagerActivity$$ViewBinder<T extends PerformSelectManagerActivity>
  extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // groupView is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.groupDataContainer, "field 'groupView'");
    target.groupView = view;
    view = finder.findRequiredView(source, R.id.create, "field 'createContianer'");
    target.createContianer = (FrameLayout) finder.castView(view, R.id.create, "field 'createContianer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.groupView = null;
    target.createContianer = null;
  }
}
