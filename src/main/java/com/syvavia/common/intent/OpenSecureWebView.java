/*
 * Builds an intent that starts SecureWebViewActivity and fills the URL, done URL and title extras
 * through chained setters. The static getters read the same keys back from the intent the activity
 * receives, so sender and receiver depend on these shared constants. Each setter returns this, so
 * calls chain before the intent is started.
 */
package com.syvavia.common.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.syvavia.common.security.SecureWebViewActivity;
import com.syvavia.eko.intent.EkoIntent;

public class OpenSecureWebView extends EkoIntent {

  private static final String URL = "com.ekocustom.pim.intent.extra..url";
  private static final String DONE_URL = "com.ekocustom.pim.intent.extra..done.url";
  /**
   * The title uses the platform's standard title extra key, not a key defined in this class.
   */
  private static final String TITLE = Intent.EXTRA_TITLE;

  public OpenSecureWebView(Context context) {
    super(context, SecureWebViewActivity.class);
  }

  public OpenSecureWebView withUrl(String url) {
    putExtra(URL, url);
    return this;
  }

  public OpenSecureWebView withDoneUrl(String dUrl) {
    putExtra(DONE_URL, dUrl);
    return this;
  }

  public OpenSecureWebView withTitle(String title) {
    putExtra(TITLE, title);
    return this;
  }

  /**
   * Returns null when the extra was never set on the intent.
   */
  public static String getUrl(@NonNull Intent intent) {
    return intent.getStringExtra(URL);
  }

  public static String getDoneUrl(@NonNull Intent intent) {
    return intent.getStringExtra(DONE_URL);
  }

  public static String getTitle(@NonNull Intent intent) {
    return intent.getStringExtra(TITLE);
  }



}
