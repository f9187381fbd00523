/*
 * Opens WorkspaceActivity for one group, storing the group id under a fixed key at construction.
 * getGroupId reads it back and returns null when the extra is absent.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;

public class OpenWorkspaceIntent extends EkoIntent {

  public OpenWorkspaceIntent(Context context, String groupId) {
    super(context, WorkspaceActivity.class);
    putExtra("com.syvavia.eko.GROUP_ID", groupId);
  }

  public static String getGroupId(@NonNull Intent intent) {
    return intent.getStringExtra("com.syvavia.eko.GROUP_ID");
  }
}
