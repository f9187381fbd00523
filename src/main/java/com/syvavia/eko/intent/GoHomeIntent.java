package com.syvavia.eko.intent;

import android.content.Intent;

/**
 * Opens the device's home screen, i.e. leaves the app (Back on the security screens).
 */
public class GoHomeIntent extends EkoIntent {

  public GoHomeIntent() {
    super(Intent.ACTION_MAIN);
    addCategory(Intent.CATEGORY_HOME);
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }
}
