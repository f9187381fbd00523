package com.syvavia.eko.Utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.Locale;

/**
 * Labels the engagement chart's y axis as whole percentages, e.g. 25 gives "25%".
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.format(Locale.US, "%d%%", Math.round(value));
    }
}
