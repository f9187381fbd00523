/*
 * Configures a RoboSpice service for KMS requests, such as key rotation, on a single worker thread
 * so they never run concurrently. The network is always reported as available and permission
 * checks are skipped, so these local key operations are never held back by connectivity.
 */
package com.syvavia.crypto.service;

import android.app.Notification;
import android.content.Context;

import com.syvavia.common.service.EkoUncachedSpiceService;
import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class KmsService extends EkoUncachedSpiceService {

  private static final int MAX_THREAD_COUNT = 1;
  private static final int CORE_THREAD_COUNT = 1;

  @Override public int getCoreThreadCount() {
    return CORE_THREAD_COUNT;
  }

  @Override public int getMaximumThreadCount() {
    return MAX_THREAD_COUNT;
  }

  /**
   * Overrides the default checker so requests are dispatched even without connectivity.
   */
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
