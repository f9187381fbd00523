/*
 * Exposes a task list to BaseAdapteeCollection by position, delegating size, get and indexOf to
 * the wrapped list. It keeps the list by reference, so later changes to that list show through.
 */
package com.syvavia.task.model;

import com.syvavia.Models.TaskDB;
import com.syvavia.common.model.BaseAdapteeCollection;

import java.util.List;

public class TaskCollection extends BaseAdapteeCollection<TaskDB> {

    private List<TaskDB> taskDBList;

    public TaskCollection(List<TaskDB> taskDBList) {
        this.taskDBList = taskDBList;
    }

    @Override
    public int size() {
        return taskDBList.size();
    }

    @Override
    public TaskDB get(int position) {
        return taskDBList.get(position);
    }

    public int indexOf(TaskDB task) {
        return taskDBList.indexOf(task);
    }
}
