/*
 * Signals that the app navigation items changed, as a sticky event on a private EventBus, so a
 * subscriber that registers later still gets the latest change. register uses registerSticky,
 * which delivers a pending event at once. notifyEventConsumed removes every sticky event, so none
 * is delivered again.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class NetworkDataChangedEventBus {
  private static NetworkDataChangedEventBus _instance;
  private EventBus eventBus;

  public static NetworkDataChangedEventBus getInstance() {
    if(null == _instance) {
      _instance = new NetworkDataChangedEventBus();
    }

    return _instance;
  }

  public NetworkDataChangedEventBus() {
    eventBus = new EventBus();
  }

  public void notifyAppNavItemsChanged() {
    eventBus.postSticky(new AppNavItemsChangedEvent());
  }

  public void notifyEventConsumed() {
    eventBus.removeAllStickyEvents();
  }

  public void register(Object obj) {
    eventBus.registerSticky(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }

  public static class AppNavItemsChangedEvent {}
}
