/* Stand-in for Firebase (com.google.firebase), written for this app: see the class comment. */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: one token per process, made from a random UUID the first
 * time it is asked for and kept from then on. No server is contacted and it is never refreshed.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "stand-in-" + UUID.randomUUID();
        }
        return token;
    }
}
