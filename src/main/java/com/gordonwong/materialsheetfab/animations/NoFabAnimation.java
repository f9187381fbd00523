/*
 * Replaces the FAB's morph animation with an instant one: both morph directions ignore position,
 * side, arc, scale and duration, report start and end at once, and leave the FAB visible.
 */
package com.gordonwong.materialsheetfab.animations;

import android.view.View;
import android.view.animation.Interpolator;

import io.codetail.animation.arcanimator.Side;

public class NoFabAnimation extends FabAnimation {
    private final View mFab;

    public NoFabAnimation(View fab, Interpolator interpolator) {
        super(fab, interpolator);
        mFab = fab;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void morphIntoSheet(int endX, int endY, Side side, int arcDegrees, float scaleFactor, long duration, AnimationListener listener) {
        morph(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void morphFromSheet(int endX, int endY, Side side, int arcDegrees, float scaleFactor, long duration, AnimationListener listener) {
        morph(listener);
    }

    /**
     * Both morph directions end here, so the FAB becomes visible whether the sheet is opening or
     * closing.
     */
    private void morph(AnimationListener listener) {
        // Notify of the animation start and end right away
        if (listener != null) {
            listener.onStart();
            listener.onEnd();
        }

        mFab.setVisibility(View.VISIBLE);
    }

}
