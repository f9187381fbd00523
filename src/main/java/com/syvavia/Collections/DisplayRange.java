/*
 * Holds a start location and a length, and logs each new pair as a warning.
 */
package com.syvavia.Collections;

import timber.log.Timber;

public class DisplayRange {
    public int location;
    public int length;

    DisplayRange(int loc, int len) {
        Timber.w("DisplayRange loc:%d len:%d",loc,len);
        location = loc;
        length = len;
    }
}
