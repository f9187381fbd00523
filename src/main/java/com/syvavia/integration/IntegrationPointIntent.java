/*
 * Binds one component to the host view it was requested for and listens for that view detaching
 * from its window. Once the view detaches, the reference is cleared so later clicks are ignored.
 * View requests still go to the module either way.
 */
package com.syvavia.integration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvavia.eko.Views.BaseOnAttachStateChangeListener;

import timber.log.Timber;

public class IntegrationPointIntent extends BaseOnAttachStateChangeListener {

    private IntegrationPointComponent component;
    private View viewContainer;

    public IntegrationPointIntent(@NonNull final IntegrationPointComponent component, @NonNull final View viewContainer) {
        this.component = component;
        this.viewContainer = viewContainer;
        // Registering here means each intent starts tracking its host view as soon as it is built.
        viewContainer.addOnAttachStateChangeListener(this);
    }

    public IntegrationPointComponent getComponent() {
        return component;
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {
        // Only the registered view clears the reference; any other view is logged as an error.
        if (v == viewContainer) {
            viewContainer = null;
            Timber.i("onViewDetachedFromWindow: ipid: %s, view: %s", component.getIntegrationPointId(), v);
        } else {
            Timber.e(new IllegalArgumentException(), "View mismatch. v: %s, view: %s", v, viewContainer);
        }
    }

    public void callOnClick() {
        if (viewContainer != null) {
            component.getModule().onIntegrationPointClick(this, viewContainer.getContext());
        }
    }

    public View getView(Context context) {
        return component.getModule().getViewForIntegrationPoint(this, context);
    }
}
