/*
 * Opens TaskAssigneeDetailActivity with the task id stored under the public EXTRA_TASK_ID key,
 * which the activity can use to read it back.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.task.ui.activity.TaskAssigneeDetailActivity;

public class TaskAssigneeDetailIntent extends EkoIntent {

  public static final String EXTRA_TASK_ID = "taskId";


  public TaskAssigneeDetailIntent(Context context, String taskId) {
    super(context, TaskAssigneeDetailActivity.class);
    putExtra(EXTRA_TASK_ID, taskId);
  }

}
