/*
 * Butter Knife binding for SuspendedUserActivity and its subclasses. bind looks up the countdown
 * view by id and assigns it to mCountdownView after the base bindings. unbind sets that field back
 * to null.
 */
package com.syvavia.suspension;

import android.view.View;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

// Generated code from Butter Knife. Do not modify!
public class SuspendedUserActivity$$ViewBinder<T extends SuspendedUserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout lacks this id, the lookup fails and names the field in its message.
    view = finder.findRequiredView(source, R.id.suspension_countdown_view, "field 'mCountdownView'");
    target.mCountdownView = finder.<CountdownView>castView(view, R.id.suspension_countdown_view, "field 'mCountdownView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCountdownView = null;
  }
}
