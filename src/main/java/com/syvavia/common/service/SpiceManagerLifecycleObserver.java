/*
 * Rx observer that asks a spice manager to stop when the observed stream completes, and skips the
 * call if the manager is not started.
 */
package com.syvavia.common.service;

import android.support.annotation.NonNull;

import com.syvavia.common.rx.BaseObserver;
import com.octo.android.robospice.SpiceManager;

public class SpiceManagerLifecycleObserver extends BaseObserver<Object> {
  private final SpiceManager spiceManager;

  public SpiceManagerLifecycleObserver(@NonNull SpiceManager spiceManager) {
    this.spiceManager = spiceManager;
  }

  @Override
  public void onCompleted() {
    if (spiceManager.isStarted()) {
      spiceManager.shouldStop();
    }
  }
}
