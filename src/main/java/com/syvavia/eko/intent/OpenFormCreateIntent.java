/*
 * Builds the intent for FormCreateActivity, carrying a form template id and the group and thread
 * it belongs to. Each setter returns this for chaining, and each static getter reads the same key
 * back, returning null when the value was never set.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.syvavia.form.activity.FormCreateActivity;

public class OpenFormCreateIntent extends EkoIntent {

  /**
   * The key is EXTRA followed by ".formId". The sender and the receiver must both go through this
   * class so the key matches.
   */
  private static final String FORM_ID = EXTRA + ".formId";
  private static final String GROUP_ID = EXTRA + ".groupId";
  private static final String THREAD_ID = EXTRA + ".threadId";

  public OpenFormCreateIntent(Context context) {
    super(context, FormCreateActivity.class);
  }

  /**
   * Stored under FORM_ID; getFormTemplateId reads it back.
   */
  public OpenFormCreateIntent setFormTemplateId(String formId) {
    putExtra(FORM_ID, formId);
    return this;
  }

  public static String getFormTemplateId(Intent intent) {
    return intent.getStringExtra(FORM_ID);
  }

  public OpenFormCreateIntent setGroupId(String gid) {
    putExtra(GROUP_ID, gid);
    return this;
  }

  /**
   * Nullable because a form may be created without a group.
   */
  @Nullable
  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUP_ID);
  }

  public OpenFormCreateIntent setThreadId(String threadId) {
    putExtra(THREAD_ID, threadId);
    return this;
  }

  /**
   * Nullable because a thread context is optional.
   */
  @Nullable
  public static String getThreadId(Intent intent) {
    return intent.getStringExtra(THREAD_ID);
  }

}
