package com.syvavia.App;

import com.syvavia.eko.BuildConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * App-wide Google Analytics access: one tracker per TrackerName, created on first use, plus
 * shortcuts for event and screen hits. With BuildConfig.EKO_ANALYTICS off nothing is sent.
 */
public class Analytics {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Every app event goes under this category; the event name is the action.
     */
    private static final String EVENT_CATEGORY = "app";

    private static Analytics instance;

    private final Map<TrackerName, Tracker> trackers = new EnumMap<>(TrackerName.class);

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * No property id ships with the app, so the tracker is named by the application id.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(Eko.get()).newTracker(BuildConfig.APPLICATION_ID);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    public void sendEvent(String event) {
        send(new HitBuilders.EventBuilder().setCategory(EVENT_CATEGORY).setAction(event).build());
    }

    /**
     * One property goes along as the label, e.g. ("ReachChat", "ChatType", "Direct Chat") gives
     * action "ReachChat" with label "ChatType=Direct Chat".
     */
    public void sendEvent(String event, String key, String value) {
        send(new HitBuilders.EventBuilder().setCategory(EVENT_CATEGORY).setAction(event)
                .setLabel(key + "=" + value).build());
    }

    public void sendScreen(String screenName) {
        if (BuildConfig.EKO_ANALYTICS) {
            Tracker tracker = getTracker(TrackerName.APP_TRACKER);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void send(Map<String, String> hit) {
        if (BuildConfig.EKO_ANALYTICS) {
            Timber.d("analytics: %s", hit);
            getTracker(TrackerName.APP_TRACKER).send(hit);
        }
    }
}
