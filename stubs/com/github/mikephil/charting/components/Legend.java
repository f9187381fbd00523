/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend; the stand-in chart draws no legend either way.
 */
public class Legend extends ComponentBase {
}
