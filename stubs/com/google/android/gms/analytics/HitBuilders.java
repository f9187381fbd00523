/* Stand-in for Google Analytics (com.google.android.gms.analytics), written for this app: see the class comment. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: a hit is a plain map of its fields, hitType
 * (timing, event, screenview) plus the ones set (category, value, variable, action, label).
 */
public class HitBuilders {

    /**
     * The shared part: the fields set so far.
     */
    static class Builder<B extends Builder<B>> {

        final Map<String, String> fields = new HashMap<>();

        Builder(String hitType) {
            fields.put("hitType", hitType);
        }

        @SuppressWarnings("unchecked")
        B set(String name, String value) {
            fields.put(name, value);
            return (B) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class TimingBuilder extends Builder<TimingBuilder> {

        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("category", category);
        }

        public TimingBuilder setValue(long value) {
            return set("value", String.valueOf(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("variable", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class EventBuilder extends Builder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class ScreenViewBuilder extends Builder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
