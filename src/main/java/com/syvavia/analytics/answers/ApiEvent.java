/*
 * A fluent Answers custom event named "ApiEvent". create() gives a fresh event, and putMethod and
 * putElapsedTime add the call name and its duration in milliseconds as attributes. Each returns
 * the same event for chaining.
 */
package com.syvavia.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

public class ApiEvent extends CustomEvent {

    protected ApiEvent() {
        super("ApiEvent");
    }

    public ApiEvent putMethod(final String method) {
        putCustomAttribute("method", method);
        return this;
    }

    public ApiEvent putElapsedTime(final long elapsedTimeInMillis) {
        putCustomAttribute("elapsedTime", elapsedTimeInMillis);
        return this;
    }

    public static ApiEvent create() {
        return new ApiEvent();
    }
}
