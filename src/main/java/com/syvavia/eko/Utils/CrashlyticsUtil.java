/*
 * Attaches an object's data to Crashlytics reports as custom string keys. The object is serialized
 * to JSON with the shared Gson and parsed into a JSONObject, and then each top-level key becomes a
 * Crashlytics string.
 */
package com.syvavia.eko.Utils;

import com.crashlytics.android.Crashlytics;
import com.syvavia.App.AppManager;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONObject;

import timber.log.Timber;

public class CrashlyticsUtil {

    private static final Gson GSON = AppManager.GSON;

    public static void tag(final Object object) {
        try {
            final String json = GSON.toJson(object);
            final JSONObject jsonObject = new JSONObject(json);
            tag(jsonObject);
        } catch (Exception e) {
            // Any failure is logged and swallowed, including an object whose JSON is not a JSON
            // object, so tagging never throws to the caller.
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }

    public static void tag(final JSONObject jsonObject) {
        try {
            for (final Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                // A nested object or array is stored as its JSON text under its top-level key.
                String value = jsonObject.optString(key);
                Crashlytics.setString(key, value);
            }
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }
}
