/*
 * Posts ConnectionState values on a private EventBus held by a lazily created shared instance.
 * Posts are not sticky, so only subscribers registered when setState runs receive a change.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class ConnectionStateEventBus {
  private static ConnectionStateEventBus _instance;
  private EventBus eventBus;

  public static ConnectionStateEventBus getInstance() {
    if(null == _instance) {
      _instance = new ConnectionStateEventBus();
    }

    return _instance;
  }

  public ConnectionStateEventBus() {
    eventBus = new EventBus();
  }

  public void setState(ConnectionState state) {
    eventBus.post(state);
  }

  public void register(Object obj) {
    eventBus.register(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }
}
