/*
 * Builds the intent for SelectFormActivity, carrying an optional group id and thread id under
 * EXTRA-prefixed keys, with static getters for the receiver.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.syvavia.form.activity.SelectFormActivity;

public class OpenSelectFormIntent extends EkoIntent {

  private static final String GROUP_ID = EXTRA + ".groupId";
  private static final String THREAD_ID = EXTRA + ".threadId";

  public OpenSelectFormIntent(Context context) {
    super(context, SelectFormActivity.class);
  }

  /**
   * Returns this for chaining.
   */
  public OpenSelectFormIntent setGroupId(String groupId) {
    putExtra(GROUP_ID, groupId);
    return this;
  }

  /**
   * Nullable because the caller may not set a group.
   */
  @Nullable
  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUP_ID);
  }

  /**
   * Returns this for chaining.
   */
  public OpenSelectFormIntent setThreadId(String threadId) {
    putExtra(THREAD_ID, threadId);
    return this;
  }

  /**
   * Nullable because the caller may not set a thread.
   */
  @Nullable
  public static String getThreadId(Intent intent) {
    return intent.getStringExtra(THREAD_ID);
  }
}
