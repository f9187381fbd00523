/*
 * Lets a plain FrameLayout act as the floating button that the material sheet FAB library
 * animates: showing makes the layout visible, and the coordinate-taking show variant ignores its
 * arguments and calls the plain one.
 */
package com.syvavia.eko.Views;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gordonwong.materialsheetfab.AnimatedFab;

public class AnimatedFabFrameLayout extends FrameLayout  implements AnimatedFab {

    public AnimatedFabFrameLayout(Context context) {
        super(context);
    }

    public AnimatedFabFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedFabFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimatedFabFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {

    }

    @Override
    public void show(float v, float v1) {
        // The two floats are not used, so the layout appears in place rather than animating from a
        // given point.
        show();
    }
}
