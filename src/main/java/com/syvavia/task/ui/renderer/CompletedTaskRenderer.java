/*
 * Renders a task row in the completed style, with the title struck through and greyed and the
 * check box ticked. A tap first lets the base class restyle the title. After a delay it sends
 * approve when the signed-in account owns the task and markDone otherwise, with the new checked
 * state.
 */
package com.syvavia.task.ui.renderer;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.Models.TaskDB;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.task.model.Task;
import com.google.common.base.Objects;

public class CompletedTaskRenderer extends TaskRenderer {

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.task_completed_recylcerview_item, parent, false);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void renderTaskDetail() {
        super.renderTaskDetail();
        // Runs after the base detail pass, so the grey set here replaces any overdue red that pass
        // chose.
        this.strikeThroughText();
        checkBox.setChecked(true);
    }

    @Override
    public void onCheckBoxClick() {
        super.onCheckBoxClick();
        Handler handler = new Handler();
        // The request goes out 700 ms after the click, using the task, owner check and
        // checkBox.isChecked() taken at click time.
        final TaskDB task = getContent();
        final boolean checked = checkBox.isChecked();
        final boolean owner = isOwner();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (owner) {
                    Task.approve(getSpiceManager(), task.get_id(), checked);
                } else {
                    Task.markDone(getSpiceManager(), task.get_id(), checked);
                }
            }
        }, 700);

    }

    /**
     * Compares the stored account's user id with the task's owner id; Objects.equal treats two
     * nulls as equal.
     */
    private boolean isOwner(){
        String uid = AccountDBGetter.with().first().get().getUser().get_id();
        String ownerId = this.getContent().getOwnerId();
        return Objects.equal(uid, ownerId);
    }


}
