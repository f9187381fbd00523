/*
 * Provider whose onCreate does no setup and returns false.
 */
package com.syvavia.common.content;

public class CoreInitProvider extends BaseInitProvider {

  @Override public boolean onCreate() {
    return false;
  }

}
