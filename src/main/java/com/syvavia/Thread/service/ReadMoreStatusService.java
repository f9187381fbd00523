/*
 * Configures the spice service that runs these requests: one core worker thread growing to at most
 * 16. Its network checker skips the permission check and always reports a connection, so requests
 * are not held back as offline.
 */
package com.syvavia.Thread.service;

import android.content.Context;

import com.syvavia.common.service.EkoSecureCachedSpiceService;
import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class ReadMoreStatusService extends EkoSecureCachedSpiceService {
  @Override
  public int getCoreThreadCount() {
    return CORE_THREAD_COUNT;
  }

  @Override
  public int getMaximumThreadCount() {
    return MAX_THREAD_COUNT;
  }

  @Override
  protected NetworkStateChecker getNetworkStateChecker() {
    return new DefaultNetworkStateChecker() {
      @Override
      public void checkPermissions(Context context) {}

      @Override
      public boolean isNetworkAvailable(Context context) {
        return true;
      }
    };
  }

  @Override
  protected String getServerUrl() {
    return "https://api.example";
  }

  private static final int CORE_THREAD_COUNT = 1;
  private static final int MAX_THREAD_COUNT = 16;
}
