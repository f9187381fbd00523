/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Realm's annotation: the field is not persisted. The in-memory store skips it when
 * copying objects in and out, when mapping JSON and in queries.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
