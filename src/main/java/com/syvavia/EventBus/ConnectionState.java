/*
 * Connection phases that ConnectionStateEventBus posts as events.
 */
package com.syvavia.EventBus;

public enum ConnectionState {
  Disconnected,
  Connecting,
  Connected
}
