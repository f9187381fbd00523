/*
 * Builds a UserChooserIntent that targets GroupAssigneeChooserActivity and carries the id of the
 * group to choose from.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.NewGroup.GroupAssigneeChooserActivity;

public class OpenGroupAssigneeChooserIntent extends UserChooserIntent {
  private static final String GROUP_ID = EXTRA +".groupId";
  /**
   * The group id is required at construction, so the extra is always written. Its key is EXTRA
   * followed by ".groupId".
   */
  public OpenGroupAssigneeChooserIntent(Context context, String gid) {
    super(context, GroupAssigneeChooserActivity.class);
    putExtra(GROUP_ID, gid);
  }

  /**
   * Reads back the id written by the constructor; it is null only if the intent came from
   * somewhere else.
   */
  public static String getGroupId(Intent intent) {
    return intent.getStringExtra(GROUP_ID);
  }
}
