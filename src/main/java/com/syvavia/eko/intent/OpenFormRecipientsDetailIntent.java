/*
 * Builds the intent for FormRecipientsDetailActivity with a form id under the bare key "form_id",
 * plus a static reader for the receiving screen.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.form.activity.FormRecipientsDetailActivity;

public class OpenFormRecipientsDetailIntent extends EkoIntent {

  private static final String FORM_ID = "form_id";

  public OpenFormRecipientsDetailIntent(Context context) {
    super(context, FormRecipientsDetailActivity.class);
  }

  /**
   * Returns this for chaining.
   */
  public OpenFormRecipientsDetailIntent setFormId(String formId) {
    putExtra(FORM_ID, formId);
    return this;
  }

  /**
   * Returns null if no form id was set.
   */
  public static String getFormId(Intent intent) {
    return intent.getStringExtra(FORM_ID);
  }

}
