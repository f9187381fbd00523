package com.syvavia.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;
import com.octo.android.robospice.request.CachedSpiceRequest;

public class RoboSpiceEvent extends CustomEvent {

    protected RoboSpiceEvent() {
        super("RoboSpiceEvent");
    }

    /**
     * The key is "request." plus the state. The value is the request's class name with every
     * "com.syvavia." removed, so "com.syvavia.x.FooRequest" becomes "x.FooRequest".
     */
    public RoboSpiceEvent putRequest(final String state, final CachedSpiceRequest<?> request) {
        final String key = "request." + state;
        final String value = request.getSpiceRequest().getClass().getName().replace("com.syvavia.", "");
        putCustomAttribute(key, value);
        return this;
    }

    public static RoboSpiceEvent create() {
        return new RoboSpiceEvent();
    }
}
