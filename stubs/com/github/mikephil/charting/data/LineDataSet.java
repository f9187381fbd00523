/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set: entries and the style values the chart draws with.
 * Per-entry lists (line colours by segment, circle and value-text colours by entry) repeat when
 * shorter than the entries; the single-colour setters replace the lists.
 */
public class LineDataSet implements ILineDataSet {

    public final List<Entry> entries;
    public final String label;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public float valueTextSize = 10f;
    public boolean drawCircleHole = true;
    public boolean highlightEnabled = true;
    public List<Integer> colors = Collections.singletonList(0xff8ceaff);
    public List<Integer> circleColors = colors;
    public List<Integer> valueTextColors = Collections.singletonList(0xff000000);
    public ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setCircleColor(int color) {
        circleColors = Collections.singletonList(color);
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * The chart reads the entries on every draw, so there is nothing to recompute.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * list.get(index), wrapping around; fallback when the list is empty.
     */
    public static int pick(List<Integer> list, int index, int fallback) {
        return list == null || list.isEmpty() ? fallback : list.get(index % list.size());
    }
}
