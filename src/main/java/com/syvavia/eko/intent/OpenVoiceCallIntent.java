/*
 * Targets VoiceCallingActivity and uses the same three extra keys as the video and VoIP call
 * intents, so a caller builds it with the chained setters and the activity reads the group id,
 * channel id and notification flag through the static getters.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.voip_.activities.VoiceCallingActivity;

public class OpenVoiceCallIntent extends EkoIntent {

  private static final String GROUPID = "group_id";
  private static final String CHANNELID = "channel_id";
  private static final String NOTIFICATION = "notification";

  public OpenVoiceCallIntent(Context context) {
    super(context, VoiceCallingActivity.class);
  }

  public OpenVoiceCallIntent setGroupId(String gid) {
    putExtra(GROUPID, gid);
    return this;
  }

  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUPID);
  }

  public OpenVoiceCallIntent setCid(String cid) {
    putExtra(CHANNELID, cid);
    return this;
  }

  public static String getCid(Intent intent) {
    return intent.getStringExtra(CHANNELID);
  }

  public OpenVoiceCallIntent setNotification(boolean isNoti) {
    putExtra(NOTIFICATION, isNoti);
    return this;
  }

  /**
   * A missing flag reads as false, while missing ids read as null from the string getters.
   */
  public static boolean getNotification(Intent intent) {
    return intent.getBooleanExtra(NOTIFICATION,false);
  }
}
