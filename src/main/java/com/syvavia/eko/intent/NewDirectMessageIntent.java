/*
 * Explicit intent that opens NewDirectMessageActivity; it carries no extras of its own.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.NewGroup.NewDirectMessageActivity;

public class NewDirectMessageIntent extends EkoIntent {
  public NewDirectMessageIntent(Context context) {
    super(context, NewDirectMessageActivity.class);
  }
}
