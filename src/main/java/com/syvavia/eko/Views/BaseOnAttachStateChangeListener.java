/*
 * Gives no-op bodies for both attach-state callbacks, so subclasses override only the one they
 * need.
 */
package com.syvavia.eko.Views;

import android.view.View;

public class BaseOnAttachStateChangeListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
