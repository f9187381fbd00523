/*
 * Configures a user-picking screen whose activity class the caller supplies, carrying preselected
 * user ids, a selection limit and a flag for including the current user. Setters chain, and the
 * static getters supply defaults when an extra is absent.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class UserChooserIntent extends EkoIntent {
  public static final int GLOBAL_MAX_USERS = Integer.MAX_VALUE;
  public static final int FORM_MAX_USERS = 20;

  private static final String EXTRA_MAX_USERS = "com.ekocustom.pim.intent.extra..maxUsers";
  private static final String IS_INCLUDE_MY_SELF = "com.ekocustom.pim.intent.extra..isIncludeMySelf";
  private static final String SELECTED_USER = "com.ekocustom.pim.intent.extra..selectedUser";

  public UserChooserIntent setSelectedUserIds(ArrayList<String> userIds) {
    putStringArrayListExtra(SELECTED_USER, userIds);
    return this;
  }

  public static ArrayList<String> getSelectedUserIds(Intent intent) {
    // Returns null when no selection was set.
    return intent.getStringArrayListExtra(SELECTED_USER);
  }

  public UserChooserIntent setMaxUserSize(int maxUserSize){
    putExtra(EXTRA_MAX_USERS,maxUserSize);
    return this;
  }

  public static int getMaxUserSize(Intent intent){
    // Without setMaxUserSize the limit reads as GLOBAL_MAX_USERS, which is Integer.MAX_VALUE, so
    // FORM_MAX_USERS (20) applies only when set explicitly.
    return intent.getIntExtra(EXTRA_MAX_USERS, GLOBAL_MAX_USERS);
  }

  public UserChooserIntent setIncludeMySelf(boolean isIncludeMySelf){
    putExtra(IS_INCLUDE_MY_SELF, isIncludeMySelf);
    return this;
  }

  public static boolean getIncludeMySelf(Intent intent){
    // Defaults to true, so the current user is included unless a caller sets false.
    return intent.getBooleanExtra(IS_INCLUDE_MY_SELF, true);
  }

  public UserChooserIntent(Context context, Class<?> clazz) {
    super(context, clazz);
  }
}
