/* Stand-in for Google Analytics (com.google.android.gms.analytics), written for this app: see the class comment. */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the Google Analytics entry point: one per process, handing out in-memory trackers.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
