/*
 * Renders a search-result row with the assignee layout. Its tick and strike-through come from the
 * task's overall done flag, then from the current user's own assignee entry. A tap restyles the
 * title through the base class and at once sends approve when the set user id is the owner, or
 * markDone otherwise.
 */
package com.syvavia.task.ui.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.eko.R;
import com.syvavia.task.model.Task;
import com.google.common.base.Objects;

public class SearchTaskRenderer extends TaskRenderer {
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
        // Applied after the base pass, so it overrides the plain title styling set there.
        this.processTaskStatus(this.getContent());
    }

    /**
     * A task done overall shows as done. Otherwise the current user's own assignee entry decides.
     * If the user is not an assignee, the box shows not done. getAssigneeDBs() must not be null.
     */
    private void processTaskStatus(TaskDB taskDB) {
        if (taskDB.isDone()) {
            checkBox.setChecked(true);
            this.strikeThroughText();
        } else {
            checkBox.setChecked(false);
            for (AssigneeDB assigneeDB : taskDB.getAssigneeDBs()) {
                // If several entries carry the user's id, the last one decides.
                if (Objects.equal(assigneeDB.getAssigneeId(), this.getUserId())) {
                    if (assigneeDB.isDone()) {
                        checkBox.setChecked(true);
                        this.strikeThroughText();
                    } else {
                        checkBox.setChecked(false);
                        this.restoreTextStatus();
                    }
                }
            }
        }
    }

    @Override
    public void onCheckBoxClick() {
        super.onCheckBoxClick();
        // Unlike the other row types this sends the request at once, with no delay, and judges
        // ownership from the user id given through setUserId.
        if (Objects.equal(this.getUserId(), this.getContent().getOwnerId())) {
            Task.approve(getSpiceManager(), this.getContent().get_id(), checkBox.isChecked());
        } else {
            Task.markDone(getSpiceManager(), this.getContent().get_id(), checkBox.isChecked());
        }
    }


}
