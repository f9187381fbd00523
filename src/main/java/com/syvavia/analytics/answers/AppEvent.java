/*
 * An Answers custom event named "AppEvent" whose putEventTimeOfDay records when something happened
 * as an "HH:mm" attribute, keyed by the source's class name and the event text.
 */
package com.syvavia.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppEvent extends CustomEvent {
    private static final DateFormat FORMAT = new SimpleDateFormat("HH:mm", Locale.US);

    protected AppEvent() {
        super("AppEvent");
    }

    public AppEvent putEventTimeOfDay(final Object source, final String event) {
        final StringBuilder key = new StringBuilder();
        // With a null source the key is just the event, such as "resume". With a source the key
        // becomes "com.x.MainActivity: resume", and the value is the local time, such as "14:05".
        if (source != null) {
            key.append(source.getClass().getName()).append(": ");
        }
        key.append(event);
        // Locale.US keeps the digits ASCII whatever the device locale; the time zone is the device
        // default.
        final String time = FORMAT.format(new Date());
        putCustomAttribute(key.toString(), time);
        return this;
    }

    public static AppEvent create() {
        return new AppEvent();
    }
}
