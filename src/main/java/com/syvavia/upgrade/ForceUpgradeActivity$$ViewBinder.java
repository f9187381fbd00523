/*
 * Wires ForceUpgradeActivity's upgrade button and message text to the views with ids btn_upgrade
 * and message, after the base binder has bound its own fields, and clears both fields again on
 * unbind.
 */
package com.syvavia.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class ForceUpgradeActivity$$ViewBinder<T extends ForceUpgradeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails binding with the quoted field description if the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade'");
    target.btnUpgrade = finder.castView(view, R.id.btn_upgrade, "field 'btnUpgrade'");
    view = finder.findRequiredView(source, R.id.message, "field 'txtMessage'");
    target.txtMessage = finder.castView(view, R.id.message, "field 'txtMessage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnUpgrade = null;
    target.txtMessage = null;
  }
}
