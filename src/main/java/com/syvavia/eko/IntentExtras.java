/*
 * Holds the string keys that intents use to carry channel, thread, user, group, message,
 * commendation and call data between components. Each key is prefixed with the package name so it
 * cannot collide with extras set by other code.
 */
package com.syvavia.eko;

public class IntentExtras {
  public static final String INTENT_EXTRA_CHANNEL_ID = "com.syvavia.eko.CHANNEL_ID";
  public static final String INTENT_EXTRA_THREAD_ID = "com.syvavia.eko.THREAD_ID";
  public static final String INTENT_EXTRA_THREAD_NAME = "com.syvavia.eko.THREAD_NAME";
  public static final String INTENT_EXTRA_THREAD_TYPE = "com.syvavia.eko.THREAD_TYPE";
  public static final String INTENT_EXTRA_USERS = "com.syvavia.eko.USERS";
  public static final String INTENT_EXTRA_GROUP_ID = "com.syvavia.eko.GROUP_ID";
  public static final String INTENT_EXTRA_GROUP_NAME = "com.syvavia.eko.GROUP_NAME";
  public static final String INTENT_EXTRA_MESSAGE_ID = "com.syvavia.eko.MESSAGE_ID";
  public static final String INTENT_EXTRA_USER_ID = "com.syvavia.eko.USER_ID";
  public static final String INTENT_EXTRA_NO_THREAD_COMPOSE_BAR = "com.syvavia.eko.NO_THREAD_COMPOSE_BAR";
  public static final String INTENT_EXTRA_COMMEND_ID = "com.syvavia.eko.COMMEND_ID";
  public static final String INTENT_EXTRA_TYPE_CALL = "com.syvavia.eko.TYPE_CALL";
  /**
   * The key text reads INCOMINGCALL_DATA without the underscore that appears in the constant name,
   * so senders and receivers must both use this constant rather than a typed literal.
   */
  public static final String INTENT_EXTRA_INCOMING_CALL_DATA = "com.syvavia.eko.INCOMINGCALL_DATA";
}
