/*
 * Lets ImageView measure as usual, then replaces only the height with the measured width; the
 * three constructors just pass their arguments through.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width, for grid cells.
 */
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec has no effect on the result, so a cell measured 96 wide and 40 high
        // reports 96 by 96.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
