package com.syvavia.common.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.pedrogomez.renderers.Renderer;

/**
 * Base of the app's renderers: binds the annotated views to the inflated row in setUpView, so
 * subclasses only inflate and render (and call super when they override setUpView).
 */
public abstract class BaseRenderer<T> extends Renderer<T> {

    @Override
    protected void setUpView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    /**
     * No listeners by default.
     */
    @Override
    protected void hookListeners(View rootView) {
    }
}
