/*
 * Builds an explicit intent that opens VideoCallingActivity, with chainable setters that store a
 * group id, a channel id and a notification flag as extras, and static getters the receiving
 * activity uses to read them back under the same keys.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.voip_.activities.VideoCallingActivity;

public class OpenVideoCallIntent extends EkoIntent {
  private static final String GROUPID = "group_id";
  private static final String CHANNELID = "channel_id";
  private static final String NOTIFICATION = "notification";

  public OpenVideoCallIntent(Context context) {
    super(context, VideoCallingActivity.class);
  }

  public OpenVideoCallIntent setGroupId(String gid) {
    putExtra(GROUPID, gid);
    return this;
  }

  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUPID);
  }

  public OpenVideoCallIntent setCid(String cid) {
    putExtra(CHANNELID, cid);
    return this;
  }

  public static String getCid(Intent intent) {
    return intent.getStringExtra(CHANNELID);
  }

  public OpenVideoCallIntent setNotification(boolean isNoti) {
    putExtra(NOTIFICATION, isNoti);
    return this;
  }

  /**
   * Returns false when the extra was never set, so an intent built without setNotification reads
   * as false.
   */
  public static boolean getNotification(Intent intent) {
    return intent.getBooleanExtra(NOTIFICATION,false);
  }
}
