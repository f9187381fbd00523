/*
 * Wires LoginActivity's view fields and two click handlers to the inflated layout by id, after the
 * base binder has handled the inherited fields. bind must run before the activity touches any of
 * these fields, and unbind clears them so the views are no longer referenced.
 */
package com.syvavia.Login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not found in the source, and the quoted description
    // names the field in the message. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.login_username_edittext, "field 'usernameEditText'");
    target.usernameEditText = finder.castView(view, R.id.login_username_edittext, "field 'usernameEditText'");
    view = finder.findRequiredView(source, R.id.login_password_edittext, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.login_password_edittext, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.login_show_password_imageview, "field 'showPasswordImageView'");
    target.showPasswordImageView = finder.castView(view, R.id.login_show_password_imageview, "field 'showPasswordImageView'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.login_support_textview, "field 'supportTextView' and method 'onSupportClick'");
    target.supportTextView = finder.castView(view, R.id.login_support_textview, "field 'supportTextView'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap calls onSupportClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSupportClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_reset_password_textview, "field 'resetPasswordTextView' and method 'onResetPasswordClick'");
    target.resetPasswordTextView = finder.castView(view, R.id.login_reset_password_textview, "field 'resetPasswordTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onResetPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_register_layout, "field 'registerLayout'");
    // Declared as a plain View, so it is assigned without a cast. poweredByEko below is handled
    // the same way.
    target.registerLayout = view;
    view = finder.findRequiredView(source, R.id.login_register_button, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.login_register_button, "field 'registerButton'");
    view = finder.findRequiredView(source, R.id.powered_by_eko_view, "field 'poweredByEko'");
    target.poweredByEko = view;
  }

  /**
   * Runs the base unbind first, then nulls every field bound here. The click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.usernameEditText = null;
    target.passwordEditText = null;
    target.showPasswordImageView = null;
    target.loginButton = null;
    target.supportTextView = null;
    target.resetPasswordTextView = null;
    target.registerLayout = null;
    target.registerButton = null;
    target.poweredByEko = null;
  }
}
