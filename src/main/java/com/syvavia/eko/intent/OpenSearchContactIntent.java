/*
 * Reuses SearchIntent's behavior but points it at FormContactSearchActivity.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.form.activity.FormContactSearchActivity;
import com.syvavia.search.intent.SearchIntent;

public class OpenSearchContactIntent extends SearchIntent {
  public OpenSearchContactIntent(Context context) {
    super(context, FormContactSearchActivity.class);
  }
}
