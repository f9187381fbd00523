/*
 * Queues upgrade prompts and alert texts as sticky events on a private EventBus, so a subscriber
 * that registers after the post still receives them. register uses registerSticky, which delivers
 * the latest sticky event of each class straight away. Sticky events are kept per class, so a new
 * showAlert replaces an earlier alert that was never delivered. Nothing here removes them, so each
 * later subscriber gets them again.
 */
package com.syvavia.EventBus;

import de.greenrobot.event.EventBus;

public class StatusResponderEventBus {
  private static StatusResponderEventBus _instance;
  private static final String TAG = StatusResponderEventBus.class.getSimpleName();

  private EventBus eventBus;

  public static StatusResponderEventBus getInstance() {
    if(null == _instance) {
      _instance = new StatusResponderEventBus();
    }

    return _instance;
  }

  public StatusResponderEventBus() {
    eventBus = new EventBus();
  }

  public void showUpgrade() {
    eventBus.postSticky(new ShowUpgradeEvent());
  }

  public void showAlert(String alert) {
    eventBus.postSticky(new ShowAlertEvent(alert));
  }

  public void register(Object obj) {
    eventBus.registerSticky(obj);
  }

  public void unregister(Object obj) {
    eventBus.unregister(obj);
  }

  // Messages
  public static class ShowUpgradeEvent {}

  public static class ShowAlertEvent {
    public String alert;

    public ShowAlertEvent(String alert) {
      this.alert = alert;
    }
  }
}
