/* Stand-in for the Rx wrapper for RoboSpice (com.anotherdev.android.robospice), written for this app: see the class comment. */
package com.anotherdev.android.robospice.request;

/**
 * Stand-in for the RoboSpice Rx wrapper's cache contract: a request implementing it is run through
 * RoboSpice's cache under this key, for this long, accepting a stale copy or not.
 */
public interface Cacheable {

    String getCacheKey();

    long getCacheDurationInMillis();

    boolean isAcceptingDirtyCache();
}
