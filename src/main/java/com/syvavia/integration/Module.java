package com.syvavia.integration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

/**
 * Integration point module.
 *
 */
public interface Module {

    /**
     * @return unique module ID
     */
    @NonNull
    String getId();

    /**
     * @return the list of integration point components
     */
    @NonNull
    List<IntegrationPointComponent> getIntegrationPointComponents();

    /**
     * Check if integration point should be displayed.
     * @return true if should displayed.
     */
    boolean shouldDisplayIntegrationPoint(final IntegrationPointIntent ipi);

    /**
     * Handle integration point click
     */
    void onIntegrationPointClick(final IntegrationPointIntent ipi, final Context context);

    /**
     * Get integration point view
     */
    View getViewForIntegrationPoint(IntegrationPointIntent ipi, Context context);
}
