/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm;

/**
 * Stand-in for Realm's model marker interface. Every model of the app extends RealmObject, which
 * implements it.
 */
public interface RealmModel {
}
