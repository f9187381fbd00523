/*
 * Renders an assignee-style task row that starts unticked. On a tap the base class restyles the
 * title. After a delay the task is approved when it is a self task and marked done otherwise, with
 * the new checked state.
 */
package com.syvavia.task.ui.renderer;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.Models.TaskDB;
import com.syvavia.eko.R;
import com.syvavia.task.model.Task;
import com.google.common.base.Objects;

public class NormalTaskRenderer extends TaskRenderer {
    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.task_assignee_recylcerview_item, parent, false);
    }

    @Override
    public void render() {
        super.render();


    }

    @Override
    public void renderTaskDetail() {
        super.renderTaskDetail();
        // Always unticked on bind, whatever the assignees' done flags say.
        checkBox.setChecked(false);


    }

    @Override
    public void onCheckBoxClick() {
        super.onCheckBoxClick();
        Handler handler = new Handler();
        final TaskDB task = getContent();
        final boolean selfTask = isSelfTask();
        final boolean checked = checkBox.isChecked();
        // Sent 700 ms later, using the task and checked state taken at the tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selfTask) {
                    Task.approve(getSpiceManager(), task.get_id(), checked);
                } else {
                    Task.markDone(getSpiceManager(), task.get_id(), checked);

                }
            }
        }, 700);

    }

    /**
     * True only when there is exactly one assignee and that assignee is the owner; a null or
     * longer assignee list gives false. Example: owner a with assignees [a] approves, while [a, b]
     * marks done.
     */
    private boolean isSelfTask() {
        TaskDB tempTaskDB = this.getContent();
        String uid = tempTaskDB.getOwnerId();
        if (tempTaskDB.getAssigneeDBs() != null) {
            if (tempTaskDB.getAssigneeDBs().size() == 1) {
                return Objects.equal(uid, tempTaskDB.getAssigneeDBs().get(0).getAssigneeId());
            } else {
                return false;
            }
        }
        return false;
    }

}
