package io.realm;

/**
 * Stand-in for Realm's model marker interface. Every model of the app extends RealmObject, which
 * implements it.
 */
public interface RealmModel {
}
