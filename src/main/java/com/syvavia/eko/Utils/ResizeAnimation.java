/*
 * Drives a view's height frame by frame. initialize records the height the view has when the
 * animation starts, and each applyTransformation call writes a linearly interpolated height into
 * the layout params and asks for a new layout.
 */
package com.syvavia.eko.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from its height when the animation starts to a target height
 * in pixels.
 */
public class ResizeAnimation extends Animation {
    private final View view;
    private final int targetHeight;
    private int startHeight;

    public ResizeAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 100 to 300 at interpolatedTime 0.25 gives 100 + 200 * 0.25 =
        // 150; the int cast truncates any fraction.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
