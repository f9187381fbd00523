/*
 * Builds the intent for MoreActivity with one string key, stored under the bare extra name "key".
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.more.activities.MoreActivity;

public class OpenMoreIntent extends EkoIntent {

    private static final String MORE_KEY = "key";

    public OpenMoreIntent(Context context) {
        super(context, MoreActivity.class);
    }

    /**
     * Returns this for chaining.
     */
    public OpenMoreIntent setKey(String key) {
        putExtra(MORE_KEY, key);
        return this;
    }

    /**
     * Returns null when setKey was not called.
     */
    public static String getKey(Intent intent) {
        return intent.getStringExtra(MORE_KEY);
    }
}
