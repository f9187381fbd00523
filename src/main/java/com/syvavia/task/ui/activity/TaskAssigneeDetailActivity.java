/*
 * Shows the people on one task in a vertical list. The task id comes from the launching intent,
 * and each start queries that task asynchronously. Every emitted task becomes a list of task
 * users, and the task owner is dropped from it unless the owner is also among the assignees. The
 * first result installs the layout manager and adapter, and later results only replace the
 * adapter.
 */
package com.syvavia.task.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.contacts.adapter.AssigneeDetailAdapter;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.realm.TaskDBGetter;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

public class TaskAssigneeDetailActivity extends BaseActivity {

    /**
     * Set from the "taskId" extra in onCreate, before onStart uses it in the query.
     */
    private String taskId;
    @Bind(R.id.toolbar) DelayedToolbar toolbar;
    @Bind(R.id.assignee_recylcerview) RecyclerView recyclerView;
    AssigneeDetailAdapter assigneeDetailAdapter;

    @Override protected int getActivityLayoutRes() {
        return R.layout.task_assignee_detail_activity;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        initToolbar();
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-reads the task, and each emission
        // re-presents the list. The subscription ends at stop.
        TaskDBGetter.with()._idEqualTo(taskId).getAsync(getRealm())
                .compose(getProvider().<TaskDB>bindToLifecycle())
                .subscribe(new BaseObserver<TaskDB>() {
                    @Override public void onNext(TaskDB taskDB) {
                        super.onNext(taskDB);
                        presentRecyclerView(taskDB);
                    }
                });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(R.string.task_all_assignees);
    }

    private void presentRecyclerView(TaskDB taskDB) {
        // Example: owner u1, task users u1, u2 and u3, assignees u2 and u3. The owner is not an
        // assignee, so only u2 and u3 are listed. If u1 were also an assignee, all three would
        // appear.
        boolean isPartOfTask = isPartOfTask(taskDB);
        if (isPartOfTask) {
            refreshRecylclerView(taskDB, taskDB.getTaskUsers());
            return;
        }
        ArrayList<TaskUserDB> taskUserDBs = new ArrayList<TaskUserDB>();
        for (TaskUserDB taskUserDB : taskDB.getTaskUsers()) {
            if (!Objects.equal(taskUserDB.get_id(), taskDB.getOwnerId())) {
                taskUserDBs.add(taskUserDB);
            }
        }
        refreshRecylclerView(taskDB, taskUserDBs);
    }

    /**
     * The adapter is first built from the first list. Later calls swap in a new adapter built
     * from the given list.
     */
    private void refreshRecylclerView(TaskDB taskDB, List<TaskUserDB> taskUserDBs) {
        // A non-null adapter means an earlier call already set the layout manager, so only the
        // adapter is exchanged. Passing false to swapAdapter means existing views are not removed
        // and recycled first.
        if (assigneeDetailAdapter != null) {
            assigneeDetailAdapter = new AssigneeDetailAdapter(taskUserDBs, this, taskDB);
            recyclerView.swapAdapter(assigneeDetailAdapter, false);
            return;
        }
        assigneeDetailAdapter = new AssigneeDetailAdapter(taskUserDBs, this, taskDB);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(assigneeDetailAdapter);
    }

    private void getExtra() {
        // Without the extra there is no task to query, so the activity is finished.
        taskId = getIntent().getStringExtra("taskId");
        if (taskId == null) {
            finish();
        }
    }

    private boolean isPartOfTask(TaskDB taskDB) {
        // True when any assignee id equals the owner id. The loop keeps scanning after a match,
        // and an empty assignee list yields false.
        boolean isPartOfTask = false;
        List<AssigneeDB> assigneeDBs = taskDB.getAssigneeDBs();
        for (AssigneeDB assigneeDB : assigneeDBs) {
            if (Objects.equal(assigneeDB.getAssigneeId(), taskDB.getOwnerId())) {
                isPartOfTask = true;
            }
        }
        return isPartOfTask;
    }
}
