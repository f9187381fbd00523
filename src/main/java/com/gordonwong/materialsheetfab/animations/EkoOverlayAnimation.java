/*
 * Overlay animation whose show and hide pass their duration and listener unchanged to
 * OverlayAnimation, so it behaves exactly like its parent under a separate type.
 */
package com.gordonwong.materialsheetfab.animations;

import android.view.View;
import android.view.animation.Interpolator;

public class EkoOverlayAnimation extends OverlayAnimation {

    public EkoOverlayAnimation(View overlay, Interpolator interpolator) {
        super(overlay, interpolator);
    }

    @Override
    public void show(long duration, AnimationListener listener) {
        super.show(duration, listener);
    }

    @Override
    public void hide(long duration, AnimationListener listener) {
        super.hide(duration, listener);
    }
}
