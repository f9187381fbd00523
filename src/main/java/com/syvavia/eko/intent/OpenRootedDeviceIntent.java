/*
 * Explicit intent that opens RootedDeviceActivity; it carries no extras.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.suspension.RootedDeviceActivity;

public class OpenRootedDeviceIntent extends EkoIntent {

  public OpenRootedDeviceIntent(Context context) {
    super(context, RootedDeviceActivity.class);
  }
}
