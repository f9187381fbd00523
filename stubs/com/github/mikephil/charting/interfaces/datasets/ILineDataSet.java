/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's line data set type; the stand-in LineChart draws
 * {@link com.github.mikephil.charting.data.LineDataSet}s.
 */
public interface ILineDataSet {
}
