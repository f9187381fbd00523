/*
 * Configures a RoboSpice service for crypto requests with one core thread and one maximum thread,
 * so its requests execute one at a time. It reports the network as always available and skips
 * permission checks, so requests run offline without network permissions.
 */
package com.syvavia.crypto.service;

import android.app.Notification;
import android.content.Context;

import com.syvavia.common.service.EkoUncachedSpiceService;
import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class CryptoService extends EkoUncachedSpiceService {

  private static final int MAX_THREAD_COUNT = 1;
  private static final int CORE_THREAD_COUNT = 1;

  /**
   * Core and maximum counts are both 1, which keeps a single worker thread alive.
   */
  @Override public int getCoreThreadCount() {
    return CORE_THREAD_COUNT;
  }

  @Override public int getMaximumThreadCount() {
    return MAX_THREAD_COUNT;
  }

  @Override protected NetworkStateChecker getNetworkStateChecker() {
    return new DefaultNetworkStateChecker() {
      @Override public boolean isNetworkAvailable(Context context) {
        return true;
      }

      @Override public void checkPermissions(Context context) {
      }
    };
  }

  @Override public Notification createDefaultNotification() {
    return super.createDefaultNotification();
  }
}
