/*
 * Explicit intent that opens NewGroupChatActivity, with no extras of its own.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.NewGroup.NewGroupChatActivity;

public class NewGroupChatIntent extends EkoIntent {
  public NewGroupChatIntent(Context context) {
    super(context, NewGroupChatActivity.class);
  }
}
