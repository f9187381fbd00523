/*
 * A Timber tree that forwards each log call to the Android Log method matching its priority,
 * passing the tag, message and throwable straight through.
 */
package com.syvavia.analytics;

import android.util.Log;

import timber.log.Timber;

public class DebugLogTree extends Timber.Tree {

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        if (priority == Log.ERROR) {
            Log.e(tag, message, t);
        } else if (priority == Log.WARN) {
            Log.w(tag, message, t);
        } else if (priority == Log.INFO) {
            Log.i(tag, message, t);
        } else if (priority == Log.DEBUG) {
            Log.d(tag, message, t);
        } else if (priority == Log.VERBOSE) {
            Log.v(tag, message, t);
        } else {
            // Any priority outside the five handled levels, such as ASSERT, is logged through wtf.
            Log.wtf(tag, message, t);
        }
    }
}
