/*
 * Builds the intent for IncomingCallActivity, carrying a call id and a flag for whether it was
 * launched from a notification.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.voip_.activities.IncomingCallActivity;

public class OpenIncomingCallIntent extends EkoIntent {
  private static final String CALL_ID = "call_id";
  private static final String IS_FROM_NOTIFICATION = "is_from_notification";

  public OpenIncomingCallIntent(Context context) {
    super(context, IncomingCallActivity.class);
  }

  /**
   * Returns this for chaining.
   */
  public OpenIncomingCallIntent setCallId(String cid) {
    putExtra(CALL_ID, cid);
    return this;
  }

  /**
   * Returns null when no call id was set.
   */
  public static String getCallId(Intent intent) {
    return intent.getStringExtra(CALL_ID);
  }

  public OpenIncomingCallIntent setFromNotification(boolean isNoti) {
    putExtra(IS_FROM_NOTIFICATION, isNoti);
    return this;
  }

  /**
   * Defaults to false, so an intent built without setFromNotification counts as not coming from a
   * notification.
   */
  public static boolean isFromNotification(Intent intent) {
    return intent.getBooleanExtra(IS_FROM_NOTIFICATION, false);
  }
}
