/*
 * Butter Knife binding for RootedDeviceActivity. bind fills the text field from R.id.text after
 * the base activity's bindings, and unbind clears that field again.
 */
package com.syvavia.suspension;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.R;
import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class RootedDeviceActivity$$ViewBinder<T extends RootedDeviceActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, naming the field in its message, when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.<TextView>castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.text = null;
  }
}
