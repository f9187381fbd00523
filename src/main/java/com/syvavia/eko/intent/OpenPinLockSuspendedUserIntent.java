/*
 * Hands the context and the activity class to EkoIntent's constructor and adds nothing else.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.suspension.PinLockSuspendedUserActivity;

/**
 * Carries no extras. It only targets PinLockSuspendedUserActivity.
 */
public class OpenPinLockSuspendedUserIntent extends EkoIntent {

  public OpenPinLockSuspendedUserIntent(Context context) {
    super(context, PinLockSuspendedUserActivity.class);
  }
}
