/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm;

/**
 * Stand-in for Realm's sort direction.
 */
public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean ascending;

    Sort(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean getValue() {
        return ascending;
    }
}
