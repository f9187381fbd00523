/*
 * Declares a single mapping from a request code to another integer.
 */
package com.syvavia.common.compat;

public interface Compatibility {

   int getSupportRequestCode(int requestCode);
}
