/*
 * Explicit intent that opens PinLockSettingActivity; it adds no extras, so the activity receives
 * only its component.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.crypto.PinLockSettingActivity;

public class PinLockSettingIntent extends EkoIntent {

  public PinLockSettingIntent(Context context) {
    super(context, PinLockSettingActivity.class);
  }
}
