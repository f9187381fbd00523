/*
 * Binds the code entry screen. After the base bindings, it stores the description text view and
 * forwards every text change in the code field to onTextChanged. The code field itself is not
 * stored here; the activity looks it up on its own.
 */
package com.syvavia.VerifiedLogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class LoginVerifyActivity$$ViewBinder<T extends LoginVerifyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.login_sent_otp_desc_textview, "field 'mSentOtpDescTextView'");
    target.mSentOtpDescTextView = finder.castView(view, R.id.login_sent_otp_desc_textview, "field 'mSentOtpDescTextView'");
    // Only a text watcher is attached here; the view is not assigned to any field.
    view = finder.findRequiredView(source, R.id.login_otp_edittext, "method 'onTextChanged'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only the new text is forwarded; the other two callbacks do nothing.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The text watcher stays attached to the code field; only the text view reference is cleared.
    target.mSentOtpDescTextView = null;
  }
}
