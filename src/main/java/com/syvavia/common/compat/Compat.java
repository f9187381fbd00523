/*
 * Creates one Compatibility implementation per process, chosen by the device's API level, and
 * returns it from get.
 */
package com.syvavia.common.compat;

import android.os.Build;

public class Compat implements Compatibility {

  private static final Compat instance = create();

  private static Compat create() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new CompatibilityV19() : new Compat();
  }

  public static Compatibility get() {
    return instance;
  }

  Compat() {
  }

  @Override
  public int getSupportRequestCode(int requestCode) {
    // Keeps only the low 16 bits, so 0x12345 becomes 0x2345.
    return requestCode & 0x0000ffff;
  }

}
