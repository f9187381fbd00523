/*
 * Opens NewUserProfileActivity for the given user, whose id is stored at construction under a
 * fixed extra key.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.UserProfile.NewUserProfileActivity;

public class ShowUserProfileIntent extends EkoIntent {

  public ShowUserProfileIntent(Context context, String userId) {
    super(context, NewUserProfileActivity.class);
    putExtra("com.syvavia.eko.USER_ID", userId);
  }
}
