/*
 * Builds the intent for ThreadActivity, carrying a thread id, an optional message id and an
 * optional flag that hides the reply bar. It has no getters, so the receiver must read these exact
 * literal keys.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.thread_.activity.ThreadActivity;

public class OpenThreadIntent extends EkoIntent {

  public OpenThreadIntent(Context context) {
    super(context, ThreadActivity.class);
  }

  public OpenThreadIntent withId(String threadId) {
    putExtra("com.syvavia.eko.THREAD_ID", threadId);
    return this;
  }

  public OpenThreadIntent withMessageId(String messageId) {
    putExtra("com.syvavia.eko.MESSAGE_ID", messageId);
    return this;
  }

  /**
   * Sets the flag to true; without this call the extra is never written.
   */
  public OpenThreadIntent disableReply() {
    putExtra("com.syvavia.eko.NO_THREAD_COMPOSE_BAR", true);
    return this;
  }
}
