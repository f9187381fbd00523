/*
 * Gives Module implementations defaults: every integration point is shown, clicks are only logged,
 * and asking for a view throws NotImplementedException naming the module and point. Subclasses
 * supply components through createIntegrationPointComponents, which the final getter calls and
 * caches.
 */
package com.syvavia.integration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.common.collect.Lists;

import java.util.List;

import timber.log.Timber;

public abstract class BaseModule implements Module {

    private List<IntegrationPointComponent> components;

    @Override
    public boolean shouldDisplayIntegrationPoint(final IntegrationPointIntent ipi) {
        return true;
    }

    @NonNull
    @Override
    public final List<IntegrationPointComponent> getIntegrationPointComponents() {
        // Built on first request and kept, so later calls return the same mutable list without
        // calling the factory again.
        if (components == null) {
            components = Lists.newArrayList(createIntegrationPointComponents());
        }
        return components;
    }

    @NonNull
    protected abstract List<IntegrationPointComponent> createIntegrationPointComponents();

    @Override
    public void onIntegrationPointClick(final IntegrationPointIntent ipi, final Context context) {
        Timber.i("onIntegrationPointClick: %s", ipi.getComponent().getIntegrationPointId());
    }

    @Override
    public View getViewForIntegrationPoint(final IntegrationPointIntent ipi, final Context context) {
        IntegrationPoint id = ipi.getComponent().getIntegrationPointId();
        Module m = ipi.getComponent().getModule();
        // Modules that serve views must override this; IntegrationPointIntent.getView reaches it.
        throw new NotImplementedException("Module: " + m + " must implement getViewForIntegrationPoint() method for integration point: " + id);
    }
}
