/*
 * Opens TaskDetailActivity with a task id under EXTRA_TASK_ID, the same key string that
 * TaskAssigneeDetailIntent uses.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.task.ui.activity.TaskDetailActivity;

public class TaskDetailIntent extends EkoIntent {

  public static final String EXTRA_TASK_ID = "taskId";

  public TaskDetailIntent(Context context, String taskId) {
    super(context, TaskDetailActivity.class);
    putExtra(EXTRA_TASK_ID, taskId);
  }
}
