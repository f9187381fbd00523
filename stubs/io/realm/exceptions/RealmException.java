/* Part of the in-memory Realm stand-in (stubs/io/realm): a piece of its API the app calls. */
package io.realm.exceptions;

/**
 * Stand-in for Realm's unchecked exception, thrown by the in-memory store for misuse such as
 * unmappable JSON or createObject on a class with the wrong primary-key shape.
 */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
