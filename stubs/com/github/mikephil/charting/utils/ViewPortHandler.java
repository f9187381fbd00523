/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's view port: the rectangle the data is drawn in, in view pixels.
 */
public class ViewPortHandler {

    public final RectF content = new RectF();
}
