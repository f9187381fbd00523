/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm.exceptions;

/**
 * Stand-in for Realm's error for unrecoverable engine failures. The in-memory store has no native
 * engine and never throws it; the app only catches it.
 */
public class RealmError extends Error {

    public RealmError(String detailMessage) {
        super(detailMessage);
    }
}
