/*
 * Each chain starts with apply, which records only the colour type. Each to... method reads the
 * current network colour or filter at that moment and wraps it in a small target. The target's on
 * method then paints every non-null view it is given. A target kept and reused later still paints
 * the colour it captured, even if the network colours have changed since.
 */
package com.syvavia.colorizer;

import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.Utils.ColorFilters;

/**
 * Paints views in a network colour, e.g.
 * {@code Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(title, subtitle)}. The colour is
 * read when the target (toColorFilter, toTextColor, toBackground) is taken; null views are skipped.
 */
public class Colorizer {

    private final ColorType type;

    private Colorizer(ColorType type) {
        this.type = type;
    }

    public static Colorizer apply(ColorType type) {
        return new Colorizer(type);
    }

    private int color() {
        // Any type other than ACTION_COLOR, including null, falls to the theme colour.
        return type == ColorType.ACTION_COLOR ? CustomNetworkValues.ActionColor()
                : CustomNetworkValues.ThemeColor();
    }

    /**
     * Tints images with the shared SRC_ATOP filter of the colour (ColorFilters).
     */
    public ColorFilterTarget toColorFilter() {
        // Uses the same type test as color(), but takes ready-made filters from ColorFilters
        // instead of building one from the colour value.
        return new ColorFilterTarget(type == ColorType.ACTION_COLOR ? ColorFilters.ActionColor()
                : ColorFilters.ThemeColor());
    }

    public TextColorTarget toTextColor() {
        return new TextColorTarget(color());
    }

    public BackgroundTarget toBackground() {
        return new BackgroundTarget(color());
    }

    public static class ColorFilterTarget {
        private final ColorFilter filter;

        ColorFilterTarget(ColorFilter filter) {
            this.filter = filter;
        }

        /**
         * Calling on with no views does nothing.
         */
        public void on(ImageView... views) {
            for (ImageView view : views) {
                if (view != null) {
                    view.setColorFilter(filter);
                }
            }
        }
    }

    public static class TextColorTarget {
        private final int color;

        TextColorTarget(int color) {
            this.color = color;
        }

        public void on(TextView... views) {
            for (TextView view : views) {
                if (view != null) {
                    view.setTextColor(color);
                }
            }
        }
    }

    public static class BackgroundTarget {
        private final int color;

        BackgroundTarget(int color) {
            this.color = color;
        }

        public void on(View... views) {
            for (View view : views) {
                if (view != null) {
                    // setBackgroundColor replaces any background drawable the view had with a flat
                    // colour.
                    view.setBackgroundColor(color);
                }
            }
        }
    }
}
