/*
 * An Answers custom event named "DebugEvent" with no attributes of its own; create() returns a
 * fresh instance.
 */
package com.syvavia.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

public class DebugEvent extends CustomEvent {

    protected DebugEvent() {
        super("DebugEvent");
    }

    public static DebugEvent create() {
        return new DebugEvent();
    }
}
