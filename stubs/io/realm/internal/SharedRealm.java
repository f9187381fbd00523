/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm.internal;

/**
 * Stand-in for Realm's handle on the shared native file: refresh moves the thread's objects of
 * the in-memory store to the newest committed version, as advancing the read version does.
 */
public final class SharedRealm {
    private final String name;
    private final Runnable refresh;

    public SharedRealm(String name, Runnable refresh) {
        this.name = name;
        this.refresh = refresh;
    }

    /**
     * Advances to the latest version.
     */
    public void refresh() {
        refresh.run();
    }

    @Override
    public String toString() {
        return "SharedRealm(" + name + ")";
    }
}
