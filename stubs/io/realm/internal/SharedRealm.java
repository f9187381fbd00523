/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm.internal;

/**
 * Stand-in for Realm's handle on the shared native file. In the in-memory store the managed
 * objects are the stored objects themselves, so every read already sees the latest commit and
 * there is no read version to advance.
 */
public final class SharedRealm {
    private final String name;

    public SharedRealm(String name) {
        this.name = name;
    }

    /**
     * Advances to the latest version: nothing to do, see the class comment.
     */
    public void refresh() {
    }

    @Override
    public String toString() {
        return "SharedRealm(" + name + ")";
    }
}
