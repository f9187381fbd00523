/* Stand-in for Answers (com.crashlytics.android.answers), written for this app: see the class comment. */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Answers: one instance per process that keeps every logged custom event in memory
 * and writes it to the log. Nothing is sent anywhere.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();
    private final List<CustomEvent> events = Collections.synchronizedList(new ArrayList<CustomEvent>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
        Log.d("Answers", String.valueOf(event));
    }

    /**
     * The events logged so far, oldest first.
     */
    public List<CustomEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
