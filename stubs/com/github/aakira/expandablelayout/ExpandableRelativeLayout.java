/* Stand-in for ExpandableLayout (com.github.aakira.expandablelayout), written for this app: see the class comment. */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for ExpandableLayout's relative layout: a RelativeLayout whose height move() sets (at
 * once, or animated over the duration) and expand() gives back to its content.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the height to size pixels; a null interpolator means the default one.
     */
    public void move(int size, long duration, TimeInterpolator interpolator) {
        cancelAnimation();
        if (duration <= 0) {
            setHeight(size);
            return;
        }
        animator = ValueAnimator.ofInt(getHeight(), size);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Lets the layout take its content's height again.
     */
    public void expand() {
        cancelAnimation();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
