/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Realm's annotation: asks for a search index on a field. The in-memory store scans
 * its objects, so the mark changes nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
