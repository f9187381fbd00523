/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm.internal;

/**
 * Stand-in for Realm's marker of generated proxy classes. The in-memory store makes no proxies, so
 * no model instance is ever one; the transformed models only test for it in their constructors.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
