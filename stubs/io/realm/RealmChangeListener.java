package io.realm;

/**
 * Stand-in for Realm's change callback: called after each commit of the listened realm, on the
 * thread that registered it (posted to its Looper when it has one).
 */
public interface RealmChangeListener<T> {

    void onChange(T element);
}
