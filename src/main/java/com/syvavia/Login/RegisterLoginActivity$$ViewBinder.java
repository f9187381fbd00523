/*
 * Binds the activity's poweredByEkoView field to its layout view and clears it again on unbind.
 * Each method calls the base binder first, so the bindings the activity inherits are handled too.
 */
package com.syvavia.Login;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterLoginActivity$$ViewBinder<T extends RegisterLoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This is a required lookup. The quoted text names the field in the error raised when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.powered_by_eko_view, "field 'poweredByEkoView'");
    target.poweredByEkoView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.poweredByEkoView = null;
  }
}
