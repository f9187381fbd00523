/*
 * Binds the email login screen. After the base screen's bindings, it stores the email field in
 * mEmailEditText and routes Next button clicks to onNextClick; unbind clears the field reference.
 */
package com.syvavia.VerifiedLogin;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class LoginEmailActivity$$ViewBinder<T extends LoginEmailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base screen's views are bound before this screen's.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.login_email_edittext, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.login_email_edittext, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.nextButton, "method 'onNextClick'");
    // ButterKnife's debouncing listener ignores taps that come too close together, which limits
    // duplicate calls to onNextClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEmailEditText = null;
  }
}
