/*
 * Shows one task read from the local Realm store and lets the user mark it done, approve it or
 * delete it. The task id comes from the launching intent. Each onStart starts a Task.get request,
 * marks the task read and subscribes to an async Realm query that re-renders the screen whenever
 * the stored task emits. Each emission fills the text and due-date views, rebuilds the assignee
 * list, resets both check boxes, keeps the task for the options menu and shows a one-time dialog
 * if the task is deleted. Check box changes and menu deletion are sent through Task calls on the
 * SpiceManager.
 */
package com.syvavia.task.ui.activity;

import org.json.JSONObject;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.eko.intent.TaskAssigneeDetailIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.TaskDBGetter;
import com.syvavia.task.model.OwnerUser;
import com.syvavia.task.model.Task;
import com.syvavia.task.ui.adapter.AssigneeRecyclerviewAdapter;
import com.google.common.base.Objects;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TaskDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    DelayedToolbar toolbar;
    @Bind(R.id.subject)
    TextView titleTextView;
    @Bind(R.id.task_detail_textview)
    TextView detailTextView;
    @Bind(R.id.assignee_recylcerview)
    RecyclerView assigneeRecyclerView;
    /**
     * Null until the first rendering; refreshRecylclerView creates it then and replaces it on
     * every later emission.
     */
    AssigneeRecyclerviewAdapter assigneeRecyclerviewAdapter;
    @Bind(R.id.task_detail_assigner_imageview)
    RoundedImageView assignerImageView;
    @Bind(R.id.assigner_name_textview)
    TextView assignerNameTextView;
    @Bind(R.id.assigner_create_time_textview)
    TextView assignerCreatedTimeTextView;
    @Bind(R.id.due_date_text)
    TextView dueDateTextView;
    @Bind(R.id.dueDateView)
    View dueDateView;
    @Bind(R.id.approve_check_box)
    CheckBox approveCheckBox;
    @Bind(R.id.markdone_layout)
    View markDoneView;
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.progress_container)
    View progressContainer;

    /**
     * Taken from the first TaskDB emission and reused for every later one.
     */
    private OwnerUser ownerUser;

    private String taskId;

    /**
     * Latest task emitted by the Realm query. It stays null until the first emission, and while it
     * is null the options menu stays empty.
     */
    private TaskDB tempTaskDB;

    /**
     * Id of the signed-in user, reread from the account store on each loadData. It is compared
     * with the task owner to decide which controls to show.
     */
    private String uid;

    /**
     * Set once the deleted-task dialog has been shown, so later emissions of the same deleted task
     * do not stack more dialogs.
     */
    private boolean isShowingError = false;

    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.task_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        getExtra();
        initSpiceManager(spiceManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to the screen queries the task
        // again and marks it read again.
        loadData();
        markRead(taskId);
    }

    private void getExtra() {
        // The task id comes only from the string extra "taskId"; without it the activity finishes.
        taskId = getIntent().getStringExtra("taskId");
        if (taskId == null) {
            finish();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(R.string.task_detail);
    }

    private void loadData() {
        // uid is assigned here synchronously, before the async subscription can emit, because
        // processTaskStatus compares the owner against it.
        uid = AccountDBGetter.with().first().get().getUser().get_id();
        Task.get(spiceManager, taskId);

        // The query selects the task with this id and drops emissions that the RealmUtil filter
        // rejects as invalid Realm objects. It is tied to the activity lifecycle through
        // getProvider(), so the subscription ends with the matching lifecycle event.
        TaskDBGetter.with()._idEqualTo(taskId)
                .getAsync(getRealm())
                .filter(RealmUtil.<TaskDB>filterValidRealmObject())
                .compose(getProvider().<TaskDB>bindToLifecycle())
                .subscribe(new BaseObserver<TaskDB>() {
                    @Override
                    public void onNext(TaskDB taskDB) {
                        presentView(taskDB);
                        processTaskStatus(taskDB);
                        // tempTaskDB is stored before invalidateOptionsMenu, so the rebuilt menu
                        // sees this emission and can show the owner's delete item.
                        tempTaskDB = taskDB;
                        invalidateOptionsMenu();
                        validateTask(taskDB);
                    }
                });
    }

    private void presentView(final TaskDB taskDB) {
        // The progress overlay stays up until the first task arrives.
        progressContainer.setVisibility(View.GONE);
        if (ownerUser == null) {
            ownerUser = Task.getOwnerUser(taskDB);
        }
        titleTextView.setText(taskDB.getTaskTitle());
        detailTextView.setText(taskDB.getTaskDescription());
        // A due date of 0 means the task has none.
        if (taskDB.getDueDate() == 0) {
            dueDateTextView.setText(R.string.task_no_due_date);
        } else {
            dueDateTextView.setText(DateFormatter.taskDateFormat(taskDB.getDueDate()));
        }

        // The due date and now are both cut to the start of their day, so a task is overdue only
        // from the day after its due day. Due yesterday at 15:00 gives yesterday's midnight, which
        // is below today's, so the warning color is used. Due today at 08:00 when it is 20:00
        // compares equal and stays inactive. The != 0 test keeps a task with no due date from
        // counting as overdue.
        long dueDateDay = new DateTime(taskDB.getDueDate()).withTimeAtStartOfDay().getMillis();

        boolean isOverDuedate = dueDateDay < DateTime.now().withTimeAtStartOfDay().getMillis() && taskDB.getDueDate() != 0;

        dueDateView.getBackground()
                .setColorFilter(ColorFilters.Custome(isOverDuedate? R.color.form_bg_due_date_warning : R.color.inactive_color));

        // The owner's name, creation time and avatar are filled only when ownerUser reports it is
        // not null; otherwise those views keep their previous content.
        if (ownerUser.isNotNull()) {
            assignerNameTextView.setText(ownerUser.getFullName());
            assignerCreatedTimeTextView.setText(DateFormatter.formatFullDateTime(taskDB.getCreatedAt()));
            GlideUtil.load(this, ownerUser.getAvatar())
                    .placeholder(getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(assignerImageView);
        }

        // When the owner is among the assignees, all task users are listed; otherwise the owner's
        // own entry is removed. For example, task users A (owner), B and C with assignees B and C
        // give a list of B and C.
        boolean isPartOfTask = isPartOfTask(taskDB);
        if (isPartOfTask) {
            refreshRecylclerView(taskDB.getTaskUsers(), taskDB);
        } else {
            ArrayList<TaskUserDB> taskUserDBs = new ArrayList<>();
            for (TaskUserDB taskUserDB : taskDB.getTaskUsers()) {
                if (!Objects.equal(taskUserDB.get_id(), taskDB.getOwnerId())) {
                    taskUserDBs.add(taskUserDB);
                }
            }
            refreshRecylclerView(taskUserDBs, taskDB);
        }
    }

    private void refreshRecylclerView(List<TaskUserDB> taskUserDBs, TaskDB taskDB) {
        // Once the adapter exists it is swapped for one built on the list passed in.
        if (assigneeRecyclerviewAdapter != null) {
            assigneeRecyclerviewAdapter =
                    new AssigneeRecyclerviewAdapter(getRealm(), this, taskUserDBs, taskDB);
            assigneeRecyclerView.swapAdapter(assigneeRecyclerviewAdapter, false);
        } else {
            assigneeRecyclerviewAdapter =
                    new AssigneeRecyclerviewAdapter(getRealm(), this, taskUserDBs, taskDB);
            // Only the first adapter sets the horizontal, non-reversed layout manager; later swaps
            // keep it.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            assigneeRecyclerView.setLayoutManager(linearLayoutManager);
            assigneeRecyclerView.setAdapter(assigneeRecyclerviewAdapter);
        }
    }

    private void processTaskStatus(final TaskDB taskDB) {
        // isMark is the current user's own mark from Task.isMark. Either that mark or the task's
        // approval (isDone) strikes through the title.
        boolean isMark = Task.isMark(taskDB, uid);

        // Only the owner sees the approve control. The owner never sees the personal mark-done
        // box, and a non-owner sees it only when Task.isAssignee returns true.
        markDoneView.setVisibility(Objects.equal(taskDB.getOwnerId(), uid) ? View.VISIBLE : View.GONE);

        checkBox.setVisibility(Objects.equal(taskDB.getOwnerId(), uid) || !Task.isAssignee(taskDB) ? View.GONE : View.VISIBLE);

        checkBox.setOnCheckedChangeListener(null);
        approveCheckBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isMark);
        approveCheckBox.setChecked(taskDB.isDone());

        // This must follow presentView, which sets the plain title that strikeThroughText spans or
        // restoreTextStatus rewrites.
        if (isMark || taskDB.isDone()) {
            strikeThroughText();
        } else {
            restoreTextStatus();
        }

        // Listeners are detached before the checked state is set, so setting it sends nothing to
        // the server.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the id of the task captured when this listener was made. Each emission
                // replaces the listener, so it follows the latest task.
                markDone(taskDB.get_id(), isChecked);
            }
        });

        approveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                approve(taskDB.get_id(), isChecked);
            }
        });
    }

    private void validateTask(final TaskDB taskDB) {
        if (taskDB.isDeleted() && !isShowingError) {
            ErrorDialogFragment.create("", getString(R.string.task_has_been_deleted), true).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
            isShowingError = true;
        }
    }

    private void markRead(String taskId) {
        Task.markRead(spiceManager, taskId);
    }

    private void markDone(String taskId, boolean isDone) {
        Task.markDone(spiceManager, taskId, isDone);
    }

    private void approve(String taskId, boolean isApprove) {
        Task.approve(spiceManager, taskId, isApprove);
    }

    private void deleteTask() {
        // Success closes the screen; failure only shows a toast and leaves the task on screen.
        Task.delete(spiceManager, getProvider().<JSONObject>bindToLifecycle(), taskId)
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TaskDetailActivity.this, "Failed to delete", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private boolean isPartOfTask(TaskDB taskDB) {
        boolean isPartOfTask = false;
        // Scans every assignee without stopping early. The result is true when any assignee id
        // equals the task's owner id, whoever the current user is.
        for (AssigneeDB assigneeDB : taskDB.getAssigneeDBs()) {
            if (Objects.equal(assigneeDB.getAssigneeId(), taskDB.getOwnerId())) {
                isPartOfTask = true;
            }
        }
        return isPartOfTask;
    }

    /**
     * Puts one strikethrough span over the whole title, from 0 to its length, and switches the
     * title to the inactive color.
     */
    public void strikeThroughText() {
        int inactiveColor = getResources().getColor(R.color.inactive_color);
        SpannableStringBuilder ssb = new SpannableStringBuilder(titleTextView.getText());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ssb.setSpan(strikethroughSpan,
                0,
                ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTextView.setText(ssb);
        titleTextView.setTextColor(inactiveColor);

    }

    /**
     * Rebuilding the title from its plain string drops all spans, which undoes strikeThroughText,
     * and the color is reset to black.
     */
    public void restoreTextStatus() {
        int titleColor = getResources().getColor(R.color.black);
        String oldText = titleTextView.getText().toString();
        titleTextView.setText(oldText);
        titleTextView.setTextColor(titleColor);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first means each call rebuilds the menu from scratch, so a user who is not the
        // owner ends with an empty menu even after an earlier inflate.
        menu.clear();

        if (tempTaskDB != null) {
            // The owner check reads the account store again instead of using the uid field.
            String myUid = AccountDBGetter.with().first().get().getUser().get_id();
            if (Objects.equal(myUid, tempTaskDB.getOwnerId())) {
                getMenuInflater().inflate(R.menu.menu_task_detail, menu);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Objects.equal boxes both ids, so this compares their values. Deletion starts only after
        // the user confirms, and the call still goes on to the superclass.
        if (Objects.equal(R.id.action_delete_task, item.getItemId())) {
            ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
                @Override
                public void run(boolean doConfirm) {
                    if (doConfirm) {
                        deleteTask();
                    }
                }
            }, getString(R.string.task_delete_question)).show(getSupportFragmentManager(),
                    "com.syvavia.eko.ConfirmDialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.assignee_header_view)
    public void onViewAllClick() {
        // Opens the assignee detail screen for the same task id; this is reached through the
        // header click set up in the binder.
        TaskAssigneeDetailIntent taskAssigneeDetailIntent = new TaskAssigneeDetailIntent(this, taskId);
        startActivity(taskAssigneeDetailIntent);
    }

}
