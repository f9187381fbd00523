package com.syvavia.EventBus;

/**
 * Loading state of a collection, posted on its event bus or passed to its delegate.
 */
public enum QueryState {
  Querying,
  NotQuerying,
  NoItems,
  NoMoreOldItems,
  Failed
}
