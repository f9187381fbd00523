/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm;

/**
 * Stand-in for Realm's change callback: called after each commit of the listened realm, on the
 * thread that registered it (posted to its Looper when it has one).
 */
public interface RealmChangeListener<T> {

    void onChange(T element);
}
