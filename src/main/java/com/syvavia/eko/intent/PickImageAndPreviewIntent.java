/*
 * Opens ImagePreviewActivity with a nested picker intent packed as a parcelable extra, plus
 * optional action text. The static getters unwrap both on the receiving side and return null when
 * either is missing.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.ImagePreviewActivity;

public class PickImageAndPreviewIntent extends EkoIntent {

  public PickImageAndPreviewIntent(Context context, Intent pickIntent) {
    super(context, ImagePreviewActivity.class);
    putExtra(Intent.EXTRA_INTENT, pickIntent);
  }

  public PickImageAndPreviewIntent withActionText(CharSequence text) {
    putExtra(Intent.EXTRA_TEXT, text);
    return this;
  }

  public static Intent getPickIntent(Intent intent) {
    return intent.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  public static CharSequence getActionText(Intent intent) {
    return intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
  }
}
