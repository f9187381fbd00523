package com.syvavia.common.request;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgressListener;

/**
 * Listener for one spice request: its result or failure, and its progress updates.
 */
public interface SpiceRequestListener<T> extends RequestListener<T>, RequestProgressListener {
}
