/*
 * Posts AuthState values on a private EventBus held by a lazily created shared instance. Only
 * objects registered on this bus receive them, and nothing reaches other buses.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class AuthStateEventBus {
  private static AuthStateEventBus _instance;
  private EventBus eventBus;

  public static AuthStateEventBus getInstance() {
    if(null == _instance) {
      _instance = new AuthStateEventBus();
    }

    return _instance;
  }

  public AuthStateEventBus() {
    eventBus = new EventBus();
  }

  public void setState(AuthState state) {
    eventBus.post(state);
  }

  public void register(Object obj) {
    eventBus.register(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }
}
