/*
 * A single shared entry point for sending custom events to Answers. logCustom passes each event on
 * only while the constant ENABLED flag is true.
 */
package com.syvavia.analytics.answers;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EkoAnswers {
    /**
     * Setting this false drops every event without changing any caller.
     */
    private static final boolean ENABLED = true;

    private static EkoAnswers INSTANCE = new EkoAnswers();

    public static EkoAnswers get() {
        return INSTANCE;
    }

    public void logCustom(final CustomEvent event) {
        if (ENABLED) {
            Answers.getInstance().logCustom(event);
        }
    }

}
