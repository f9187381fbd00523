/*
 * Subclass that Compat selects on KitKat or newer; it inherits every method unchanged.
 */
package com.syvavia.common.compat;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
class CompatibilityV19 extends Compat {

}
