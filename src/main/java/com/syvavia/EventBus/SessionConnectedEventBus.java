/*
 * Broadcasts that a session connected, using a private EventBus held by a lazily created shared
 * instance. Events are not sticky, so only subscribers registered at the moment post runs receive
 * one.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class SessionConnectedEventBus {
  private static SessionConnectedEventBus _instance;
  private EventBus eventBus;

  public static SessionConnectedEventBus getInstance() {
    if(null == _instance) {
      _instance = new SessionConnectedEventBus();
    }

    return _instance;
  }

  public SessionConnectedEventBus() {
    eventBus = new EventBus();
  }

  public void post() {
    eventBus.post(new SessionConnectedEvent());
  }

  public void register(Object obj) {
    eventBus.register(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }

  /**
   * Not static, so each instance belongs to a bus; post is the only place one is created.
   */
  public class SessionConnectedEvent {}
}
