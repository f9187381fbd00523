/* Stand-in for Crashlytics (com.crashlytics.android), written for this app: see the class comment. */
package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Crashlytics: keeps the user fields and custom keys in memory for the life of the
 * process and logs each one. Nothing is reported anywhere.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
        put("userIdentifier", identifier);
    }

    public static void setUserName(String name) {
        put("userName", name);
    }

    public static void setUserEmail(String email) {
        put("userEmail", email);
    }

    public static void setString(String key, String value) {
        put(key, value);
    }

    /**
     * The value last set under key (user fields under userIdentifier, userName, userEmail), or null.
     */
    public static String getValue(String key) {
        return VALUES.get(key);
    }

    private static void put(String key, String value) {
        // ConcurrentHashMap takes no null values; a null clears the key.
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
        Log.d(TAG, key + " = " + value);
    }
}
