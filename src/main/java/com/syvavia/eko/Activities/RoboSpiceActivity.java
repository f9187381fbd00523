package com.syvavia.eko.Activities;

import android.support.annotation.NonNull;

import com.octo.android.robospice.SpiceManager;

/**
 * Interface for an Activity that exposes the underlying {@link SpiceManager}.
 *
 */
public interface RoboSpiceActivity {
    /**
     * Implementations should return a manager. The lifecycle callback still checks for null.
     */
    @NonNull
    SpiceManager getSpiceManager();
}
