/*
 * Authentication states that AuthStateEventBus posts to its subscribers.
 */
package com.syvavia.EventBus;

public enum AuthState {
  AuthStateDefault,
  AuthStateNone,
  AuthStateAuthenticated
}
