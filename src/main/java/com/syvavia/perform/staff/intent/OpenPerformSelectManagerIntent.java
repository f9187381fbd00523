/*
 * Builds the intent that opens PerformSelectManagerActivity and reads the chosen user's id back
 * from its result.
 */
package com.syvavia.perform.staff.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.intent.EkoIntent;
import com.syvavia.perform.staff.view.activity.PerformSelectManagerActivity;

public class OpenPerformSelectManagerIntent extends EkoIntent {

  public static final int REQUEST_SELECT_USER = 1502;

  public OpenPerformSelectManagerIntent(Context context) {
    super(context, PerformSelectManagerActivity.class);
  }

  /**
   * The extra key must match the one PerformSelectManagerActivity.selectUser writes, or this
   * returns null.
   */
  public static String getUserId(Intent intent) {
    return intent.getStringExtra("com.syvavia.eko.USER_ID");
  }
}
