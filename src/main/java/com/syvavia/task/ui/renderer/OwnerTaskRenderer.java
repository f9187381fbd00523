/*
 * Renders a task row with the assigner layout that starts unticked. A tap restyles the title
 * through the base class, then after a delay sends approve with the new checked state.
 */
package com.syvavia.task.ui.renderer;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.Models.TaskDB;
import com.syvavia.eko.R;
import com.syvavia.task.model.Task;

public class OwnerTaskRenderer extends TaskRenderer {

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.task_assigner_recylcerview_item, parent, false);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void renderTaskDetail() {
        super.renderTaskDetail();
        checkBox.setChecked(false);
    }

    @Override
    public void onCheckBoxClick() {
        super.onCheckBoxClick();
        // The no-argument Handler is tied to the looper of the thread handling the click, so the
        // request is posted back onto that thread.
        Handler handler = new Handler();
        final TaskDB task = getContent();
        final boolean checked = checkBox.isChecked();
        // After 700 ms this approves or un-approves, using the task and checked state taken at the
        // tap. This row type never calls markDone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Task.approve(getSpiceManager(), task.get_id(), checked);
            }
        }, 700);
    }
}
