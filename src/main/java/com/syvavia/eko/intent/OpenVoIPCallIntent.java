/*
 * Builds an explicit intent for VoIPCallingActivity that carries a group id, a channel id and a
 * notification flag. Chained setters write the extras and the static getters read them back by the
 * same private keys, so both sides should go through this class.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.voip_.activities.VoIPCallingActivity;

public class OpenVoIPCallIntent extends EkoIntent {

  private static final String GROUPID = "group_id";
  private static final String CHANNELID = "channel_id";
  private static final String NOTIFICATION = "notification";

  public OpenVoIPCallIntent(Context context) {
    super(context, VoIPCallingActivity.class);
  }

  public OpenVoIPCallIntent setGroupId(String gid) {
    putExtra(GROUPID, gid);
    return this;
  }

  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUPID);
  }

  public OpenVoIPCallIntent setCid(String cid) {
    putExtra(CHANNELID, cid);
    return this;
  }

  public static String getCid(Intent intent) {
    return intent.getStringExtra(CHANNELID);
  }

  public OpenVoIPCallIntent setNotification(boolean isNoti) {
    putExtra(NOTIFICATION, isNoti);
    return this;
  }

  /**
   * Defaults to false when the flag is absent.
   */
  public static boolean getNotification(Intent intent) {
    return intent.getBooleanExtra(NOTIFICATION, false);
  }
}
