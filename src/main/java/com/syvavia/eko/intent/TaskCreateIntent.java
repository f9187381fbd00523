/*
 * Opens TaskCreateActivity either bare or with a group id and thread id attached as extras; with
 * the one-argument constructor, neither extra is present.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.task.ui.activity.TaskCreateActivity;

public class TaskCreateIntent extends EkoIntent {

  public TaskCreateIntent(Context context) {
    super(context, TaskCreateActivity.class);
  }

  public TaskCreateIntent(Context context, String groupId, String threadId) {
    super(context, TaskCreateActivity.class);
    putExtra("com.syvavia.eko.GROUP_ID", groupId);
    putExtra("com.syvavia.eko.THREAD_ID", threadId);
  }
}
