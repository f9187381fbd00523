/*
 * Opens GroupUsersActivity for a group, passing the group id and the showWithOutSearch boolean
 * under fixed extra keys.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.Group.Users.GroupUsersActivity;

public class ShowChatMemberIntent extends EkoIntent{
  public ShowChatMemberIntent(Context context, String groupId, boolean showWithOutSearch) {
    super(context, GroupUsersActivity.class);
    putExtra("com.syvavia.eko.GROUP_ID", groupId);
    putExtra("com.syvavia.eko.ONLY_DISPLAY", showWithOutSearch);
  }
}
