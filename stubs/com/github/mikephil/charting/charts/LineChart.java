/* Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app: see the class comment. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line chart: a plain view that keeps its LineData and draws it in
 * onDraw: left-axis labels and grid, x labels below, one polyline per data set with circles and
 * value labels, in the set colours and formatters. No touch, zoom, animation, legend or right
 * axis.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Stored only: the chart reacts to no touch. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Ranges are worked out on each draw, so this only asks for one. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float dp = getResources().getDisplayMetrics().density;
        final float pad = 8 * dp;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        final int count = data == null || data.getXVals() == null ? 0 : data.getXVals().size();
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : ((LineDataSet) set).entries) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        // With no entries, or with data null, the range falls back to 0 to 1 and the axes and grid
        // are still drawn, unlike MPAndroidChart, which draws its no-data message instead when
        // data is null.
        if (min > max) {
            min = 0;
            max = 1;
        }
        min = axisLeft.axisMinValue != null ? axisLeft.axisMinValue : min;
        max = axisLeft.axisMaxValue != null ? axisLeft.axisMaxValue : max + (max - min) * axisLeft.spaceTop / 100f;
        if (max <= min) {
            max = min + 1;
        }

        // Left room for the widest y label, bottom room for the x labels.
        paint.setTextSize(axisLeft.textSize * dp);
        paint.setTypeface(axisLeft.typeface);
        float labelStep = axisLeft.granularityEnabled && axisLeft.granularity > 0 ? axisLeft.granularity : (max - min) / 4;
        final float step = (max - min) / labelStep > 20 ? (max - min) / 4 : labelStep;
        float labelWidth = 0;
        for (float v = min; v <= max + step / 1000; v += step) {
            labelWidth = Math.max(labelWidth, paint.measureText(yLabel(v)));
        }
        final float left = getPaddingLeft() + (axisLeft.enabled ? labelWidth + pad : pad);
        final float right = getWidth() - getPaddingRight() - pad;
        final float top = getPaddingTop() + pad + 14 * dp;
        final float bottom = getHeight() - getPaddingBottom() - (xAxis.enabled ? xAxis.textSize * dp + 2 * pad : pad);
        viewPort.content.set(left, top, right, bottom);
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.enabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float v = min; v <= max + step / 1000; v += step) {
                float y = bottom - (v - min) / (max - min) * (bottom - top);
                paint.setColor(axisLeft.textColor);
                canvas.drawText(yLabel(v), left - pad / 2, y + paint.getTextSize() / 3, paint);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.drawAxisLine) {
                paint.setColor(axisLeft.axisLineColor);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        if (xAxis.enabled) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(xAxis.textSize * dp);
            paint.setTypeface(xAxis.typeface);
            for (int i = 0; i < count; i++) {
                float x = xOf(i, count, left, right);
                paint.setColor(xAxis.textColor);
                canvas.drawText(data.getXVals().get(i), x, bottom + pad + paint.getTextSize(), paint);
                if (xAxis.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
            }
        }
        if (data != null) {
            List<ILineDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                drawSet(canvas, (LineDataSet) sets.get(s), s, count, min, max, dp);
            }
        }
        if (!description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            canvas.drawText(description, right, bottom - pad, paint);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int index, int count, float min, float max, float dp) {
        final List<Entry> entries = set.entries;
        final float[] xs = new float[entries.size()];
        final float[] ys = new float[entries.size()];
        for (int j = 0; j < entries.size(); j++) {
            xs[j] = xOf(entries.get(j).getXIndex(), count, viewPort.content.left, viewPort.content.right);
            ys[j] = viewPort.content.bottom - (entries.get(j).getVal() - min) / (max - min) * viewPort.content.height();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth * dp);
        for (int j = 0; j + 1 < entries.size(); j++) {
            paint.setColor(LineDataSet.pick(set.colors, j, Color.BLACK));
            Path segment = new Path();
            segment.moveTo(xs[j], ys[j]);
            segment.lineTo(xs[j + 1], ys[j + 1]);
            canvas.drawPath(segment, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.valueTextSize * dp);
        for (int j = 0; j < entries.size(); j++) {
            Entry e = entries.get(j);
            paint.setColor(LineDataSet.pick(set.circleColors, j, Color.BLACK));
            canvas.drawCircle(xs[j], ys[j], set.circleRadius * dp, paint);
            if (set.drawCircleHole) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(xs[j], ys[j], set.circleRadius * dp / 2, paint);
            }
            String text = set.valueFormatter != null
                ? set.valueFormatter.getFormattedValue(e.getVal(), e, index, viewPort)
                : String.valueOf(e.getVal());
            paint.setColor(LineDataSet.pick(set.valueTextColors, j, Color.BLACK));
            canvas.drawText(text, xs[j], ys[j] - set.circleRadius * dp - 2 * dp, paint);
        }
    }

    private String yLabel(float value) {
        return axisLeft.valueFormatter != null ? axisLeft.valueFormatter.getFormattedValue(value, axisLeft)
            : value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private static float xOf(int index, int count, float left, float right) {
        return count <= 1 ? (left + right) / 2 : left + index * (right - left) / (count - 1);
    }
}
