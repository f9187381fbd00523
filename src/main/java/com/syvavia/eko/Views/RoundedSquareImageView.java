/*
 * Each constructor lets the superclass read the layout attributes before init runs, so init's
 * check sees any radius from the layout; onMeasure then makes the height equal the measured width.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.syvavia.eko.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Square image with rounded corners. Without a corner radius from the layout it uses
 * group_avatar_corner_radius.
 */
public class RoundedSquareImageView extends RoundedImageView {
    public RoundedSquareImageView(Context context) {
        super(context);
        init();
    }

    public RoundedSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Zero means no corner was given a radius, so a radius set in the layout is never
        // overwritten.
        if (getMaxCornerRadius() == 0) {
            setCornerRadiusDimen(R.dimen.group_avatar_corner_radius);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, 120 by 80 from the superclass becomes 120 by 120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
