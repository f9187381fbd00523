/* Stand-in for Firebase (com.google.firebase), written for this app: see the class comment. */
package com.google.firebase;

/**
 * Stand-in for Firebase's base exception.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
