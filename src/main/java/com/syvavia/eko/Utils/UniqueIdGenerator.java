package com.syvavia.eko.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id sent to the server and used to seed the KMS master key. It is a random UUID made on
 * first use and kept in preferences, so it stays the same until the app data is cleared.
 */
public class UniqueIdGenerator {
    private static final String SHARED_PREF_UNIQUE_ID_KEY = "com.syvavia.eko.unique_id";
    private static String uniqueId;

    public static synchronized String getID(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "Eko.sharedPreferences", Context.MODE_PRIVATE
            );
            uniqueId = sharedPreferences.getString(SHARED_PREF_UNIQUE_ID_KEY, null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                // commit, not apply: the id must be on disk before anything is encrypted with it.
                sharedPreferences.edit().putString(SHARED_PREF_UNIQUE_ID_KEY, uniqueId).commit();
            }
        }
        return uniqueId;
    }
}
