/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's entry: a value at an x index, with an optional tag object.
 */
public class Entry {

    private final float val;
    private final int xIndex;
    private Object data;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
