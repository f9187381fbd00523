package io.realm;

/**
 * Stand-in for Realm's string matching mode.
 */
public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean sensitive;

    Case(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public boolean getValue() {
        return sensitive;
    }
}
