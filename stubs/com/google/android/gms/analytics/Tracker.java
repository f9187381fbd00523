/* Stand-in for Google Analytics (com.google.android.gms.analytics), written for this app: see the class comment. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: keeps every sent hit in memory (with the tracking id
 * and the current screen name added, as "trackingId" and "screenName") and logs it. Nothing leaves
 * the process.
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private volatile String screenName;
    private volatile boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("trackingId", trackingId);
        if (screenName != null) {
            copy.put("screenName", screenName);
        }
        hits.add(copy);
        Log.d("Tracker", String.valueOf(copy));
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }

    /**
     * The hits sent so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
