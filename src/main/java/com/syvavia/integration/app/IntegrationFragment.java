/*
 * Shows the view that the module of a given integration point intent builds, or no view if no
 * intent was set.
 */
package com.syvavia.integration.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.App.EkoFragment;
import com.syvavia.integration.IntegrationPointIntent;

public class IntegrationFragment extends EkoFragment {

    private IntegrationPointIntent integrationPointIntent;

    public void setIntegrationPointIntent(final IntegrationPointIntent intent) {
        this.integrationPointIntent = intent;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The intent must be set before this runs; the view comes from the module and throws
        // NotImplementedException if the module keeps BaseModule's default.
        return integrationPointIntent != null ?
                integrationPointIntent.getView(container.getContext()) :
                null;
    }
}
