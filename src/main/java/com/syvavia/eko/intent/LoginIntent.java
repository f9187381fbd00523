/*
 * Builds the intent that opens the login screen and carries an optional token. The constructor
 * first targets LoginActivity and then switches the target class according to the current
 * LoginType.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.syvavia.Login.LoginActivity;
import com.syvavia.Models.LoginType;
import com.syvavia.VerifiedLogin.LoginProfileActivity;
import com.google.common.base.Optional;

public class LoginIntent extends EkoIntent {
  private static final String EXTRA_TOKEN = EXTRA + ".token";

  public LoginIntent(Context context) {
    super(context, LoginActivity.class);
    configLoginActiviy(context);
  }

  /**
   * Returns this so the call can be chained after the constructor.
   */
  public LoginIntent withToken(String token) {
    putExtra(EXTRA_TOKEN, token);

    return this;
  }

  /**
   * Called from the constructor. When the current login type is OTP, it replaces the target set by
   * super with LoginProfileActivity; any other type keeps LoginActivity.
   */
  protected void configLoginActiviy(Context context) {
    LoginType loginType = LoginType.getCurrent();
    if (LoginType.OTP.equals(loginType)) {
      setClass(context, LoginProfileActivity.class);
    }
  }

  /**
   * Wraps the extra in a Guava Optional, so an absent token comes back as Optional.absent() and
   * not null.
   */
  public static Optional<String> getToken(@NonNull Intent intent) {
    return Optional.fromNullable(intent.getStringExtra(EXTRA_TOKEN));
  }
}
