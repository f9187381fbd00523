/*
 * Requests a sync for a type by posting the Class object itself as the event, on a private
 * EventBus held by a shared instance. Posts here are not sticky, so despite registerSticky only
 * subscribers present at post time receive them.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class SyncEventBus {
  private static final String TAG = "SyncEventBus";
  private static SyncEventBus _instance;
  private EventBus eventBus;

  public static SyncEventBus getInstance() {
    if (null == _instance) {
      _instance = new SyncEventBus();
    }

    return _instance;
  }

  public SyncEventBus() {
    eventBus = new EventBus();
  }

  public static void notifySyncNeeded(Class clazz) {
    getInstance().eventBus.post(clazz);
  }

  public void register(Object obj) {
    eventBus.registerSticky(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }
}
