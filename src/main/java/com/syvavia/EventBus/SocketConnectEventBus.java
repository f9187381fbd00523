/*
 * Announces a socket connection by posting Boolean true on a private EventBus held by a lazily
 * created shared instance. notifyConnected is static and goes through getInstance, so subscribers
 * must register on that shared instance; a bus built with the public constructor receives nothing.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class SocketConnectEventBus {
  private static final String TAG = "SyncEventBus";
  private static SocketConnectEventBus _instance;
  private EventBus eventBus;

  public static SocketConnectEventBus getInstance() {
    if (null == _instance) {
      _instance = new SocketConnectEventBus();
    }

    return _instance;
  }

  public SocketConnectEventBus() {
    eventBus = new EventBus();
  }

  public static void notifyConnected() {
    getInstance().eventBus.post(true);
  }

  public void register(Object obj) {
    eventBus.register(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }
}
