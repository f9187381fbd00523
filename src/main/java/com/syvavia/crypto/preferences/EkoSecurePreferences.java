/*
 * Wraps an encrypted preferences file named com.eko.secure.preferences in an RxSharedPreferences
 * instance and exposes its access-token entry as a reactive string preference; if the encrypted
 * store cannot be opened, the plain private preferences file of the same name is used instead.
 */
package com.syvavia.crypto.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavia.App.Eko;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.securepreferences.SecurePreferences;

import timber.log.Timber;

public class EkoSecurePreferences {
  public static final String EKO_ACCESS_TOKEN_KEY = "eko-access-token";

  /**
   * Creates a new store and wrapper on every call; any exception from the encrypted constructor is
   * logged and the unencrypted file is opened, so callers still receive a usable instance.
   */
  public static RxSharedPreferences get() {
    final Context context = Eko.get();
    final String password = "";
    final String filename = "com.eko.secure.preferences";
    SharedPreferences preferences;
    try {
      preferences = new SecurePreferences(context, password, filename);
    } catch (Exception e) {
      Timber.e(e, String.valueOf(e.getMessage()));
      preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }
    return RxSharedPreferences.create(preferences);
  }

  public static Preference<String> getEkoAccessToken() {
    return get().getString(EKO_ACCESS_TOKEN_KEY);
  }
}
