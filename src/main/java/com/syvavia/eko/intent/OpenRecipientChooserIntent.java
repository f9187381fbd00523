/*
 * Builds a UserChooserIntent that targets RecipientChooserActivity, with no extras of its own.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.NewGroup.RecipientChooserActivity;

public class OpenRecipientChooserIntent extends UserChooserIntent {

  public OpenRecipientChooserIntent(Context context) {
    super(context, RecipientChooserActivity.class);
  }
}
