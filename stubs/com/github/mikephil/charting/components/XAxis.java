/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's x axis: labels drawn below the chart, vertical grid lines
 * optional.
 */
public class XAxis extends ComponentBase {

    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean drawGridLines = true;
    /** Stored only: the stand-in chart draws every x label. */
    public int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }
}
