/*
 * Each constructor tints right after the superclass has loaded its drawables from the theme and
 * layout, applying the theme colour filter to both the indeterminate drawable and the progress
 * drawable.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.syvavia.eko.Utils.ColorFilters;

/**
 * ProgressBar drawn in the network's theme colour.
 */
public class TintedProgressBar extends ProgressBar {
    public TintedProgressBar(Context context) {
        super(context);
        tint();
    }

    public TintedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint();
    }

    public TintedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tint();
    }

    /**
     * The drawables are mutated first, so other progress bars sharing them keep their colour.
     */
    private void tint() {
        Drawable indeterminate = getIndeterminateDrawable();
        // Either drawable may be null, so each one is checked and tinted on its own.
        if (indeterminate != null) {
            // Only the constructors call tint, so a drawable set later through
            // setIndeterminateDrawable or setProgressDrawable keeps its own colour.
            indeterminate.mutate().setColorFilter(ColorFilters.ThemeColor());
        }
        Drawable progress = getProgressDrawable();
        if (progress != null) {
            progress.mutate().setColorFilter(ColorFilters.ThemeColor());
        }
    }
}
