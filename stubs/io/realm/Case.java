/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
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
