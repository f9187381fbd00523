/*
 * Collects a new task's title, optional detail, optional due date and assignees, then submits it.
 * Title edits and the chooser's reply both feed validateCreateButton, which allows submission only
 * for a 1 to 140 character title with at least one assignee. User ids picked in the chooser come
 * back through onActivityResult, are kept in assigneeIds, and are looked up once in Realm to fill
 * a horizontal recipient row. The due date is held in milliseconds, with 0 meaning none.
 * Task.create receives it together with the text, the assignees and both intent extras, and
 * success closes the screen.
 */
package com.syvavia.task.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvavia.App.Analytics;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.eko.intent.OpenGroupAssigneeChooserIntent;
import com.syvavia.eko.intent.OpenRecipientChooserIntent;
import com.syvavia.eko.intent.UserChooserIntent;
import com.syvavia.form.adapter.RecipientRecyclerviewAdapter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.task.model.Task;
import com.octo.android.robospice.SpiceManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

public class TaskCreateActivity extends BaseActivity {
    private static final String TAG = "TASK";
    /**
     * Request code that onActivityResult matches to recognise the chooser's reply.
     */
    private static final int REQUEST_SELECT_USERS = 30;
    /**
     * Passed to Task.create for the submission. It is handed to initSpiceManager on each onStart.
     */
    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);
    @Bind(R.id.toolbar) DelayedToolbar toolbar;
    @Bind(R.id.task_title_edittext) EditText titleEditText;
    @Bind(R.id.task_detail_edittext) EditText detailEditText;
    @Bind(R.id.name) TextView addPeopleTextView;
    @Bind(R.id.edit_textview) TextView editTextView;
    @Bind(R.id.due_date_text) TextView dueDateTextView;
    @Bind(R.id.title_counter_textview) TextView titleCounter;
    @Bind(R.id.clear_due_date_icon) ImageView clearDueDateImageView;
    @Bind(R.id.recipient_recyclerview) RecyclerView assingeeRecyclerView;
    @Bind(R.id.task_create_button) View craeteButton;
    /**
     * Null until the chooser first returns a list. Each returned list replaces it wholesale rather
     * than being merged.
     */
    private ArrayList<String> assigneeIds;
    private String gid;
    private String tid;
    /**
     * Epoch milliseconds. 0 means no due date, and that value reaches Task.create when none was
     * picked or the date was cleared.
     */
    private long dueDate = 0;
    /**
     * Horizontal, so selected recipients form a single scrolling row.
     */
    private final LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    private final RecipientRecyclerviewAdapter recipientAdapter =
            new RecipientRecyclerviewAdapter(getRealm(), this);

    @Override protected int getActivityLayoutRes() {
        return R.layout.task_create_activity;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        gid = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        tid = getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
        // Starts inactive because the title is empty and no assignee is chosen yet. Only
        // validateCreateButton turns it back on.
        craeteButton.setBackgroundColor(getResources().getColor(R.color.inactive_color));
        craeteButton.setEnabled(false);
        // This label has no binding, so it gets the icon's clear handler here.
        findViewById(R.id.clear_due_date_word).setOnClickListener(v -> onClearDueDateClick());
        // After 280 ms the title field is focused and sent a synthetic press and release at its
        // origin, so it reacts as if tapped.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                titleEditText.requestFocus();
                titleEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                titleEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 280);
        Analytics.getInstance().sendEvent("ReachTaskForm");
        assingeeRecyclerView.setLayoutManager(linearLayoutManager);
        assingeeRecyclerView.setAdapter(recipientAdapter);
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, so the manager is initialised before Task.create can use it.
        initSpiceManager(spiceManager);
        presentView();
    }

    private void presentView() {
        String dateHint = "DD/MM/YY (" + getString(R.string.general_optional) + ")";
        dueDateTextView.setHint(dateHint);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.task_create_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    private void openRecipientChooser() {
        UserChooserIntent intent;
        // With a gid from the intent, the group assignee chooser is used; otherwise the general
        // recipient chooser is used. Selection size is effectively uncapped, and current assignees
        // are preselected, so reopening edits the existing choice.
        if (gid != null){
            intent = new OpenGroupAssigneeChooserIntent(this, gid);
        }else{
            intent = new OpenRecipientChooserIntent(this);
        }
        intent.setMaxUserSize(java.lang.Integer.MAX_VALUE);
        if (assigneeIds != null) {
            intent.setSelectedUserIds(assigneeIds);
        }
        startActivityForResult(intent, REQUEST_SELECT_USERS);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply carrying a non-null "users" list is taken. Any other reply leaves the
        // current assignees untouched.
        if (requestCode == REQUEST_SELECT_USERS && data != null && data.getExtras() != null
                && data.getExtras().getStringArrayList("users") != null) {
            assigneeIds = new ArrayList<>();
            assigneeIds = data.getExtras().getStringArrayList("users");
            // The users load asynchronously, so the button is validated now on the ids and again
            // once the load emits.
            getRecipients(assigneeIds);
            editTextView.setVisibility(assigneeIds != null && assigneeIds.size() > 0 ? View.VISIBLE
                    : View.GONE);
            validateCreateButton();
        }
    }

    private void getRecipients(ArrayList<String> assigneeIds) {
        if (assigneeIds == null) {
            return;
        }
        String[] userIds = new String[assigneeIds.size()];
        // _idIn takes an array, so the list is copied into one of matching size. first() keeps a
        // single emission, so the row shows the users as loaded now and later Realm changes do not
        // refresh it. The subscription is tied to the activity lifecycle.
        UserDBGetter.with()._idIn(assigneeIds.toArray(userIds))
                .getAsync(getRealm())
                .first()
                .compose(getProvider().<RealmResults<UserDB>>bindToLifecycle())
                .subscribe(new BaseObserver<RealmResults<UserDB>>() {
                    @Override public void onNext(RealmResults<UserDB> assingees) {
                        presentRecipientRecyclerView(assingees);
                        addPeopleTextView.setVisibility(assingees.size() > 0 ? View.GONE
                                : View.VISIBLE);
                        validateCreateButton();
                    }
                });
    }

    private void presentRecipientRecyclerView(RealmResults<UserDB> assingees) {
        recipientAdapter.setUsers(assingees);
        recipientAdapter.notifyDataSetChanged();
        // Exactly one of the two add-people views is shown: the prompt for a null or empty list,
        // the edit link otherwise.
        addPeopleTextView.setVisibility(
                assingees == null || assingees.size() <= 0 ? View.VISIBLE : View.GONE);
        editTextView.setVisibility(
                assingees == null || assingees.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    private boolean isTitleValid() {
        // Both bounds are inclusive. For example, lengths 0 and 141 are invalid, while 1 and 140
        // are valid.
        return titleEditText.getText().length() > 0
                && titleEditText.getText().length() <= 140;
    }

    private boolean hasAssignee() {
        return assigneeIds != null && assigneeIds.size() > 0;
    }

    @OnTextChanged(R.id.task_title_edittext) public void onTitleTextChanged() {
        validateCreateButton();
    }

    private void validateCreateButton() {
        // Example: a 12-character title and one assignee give "12/140" in the secondary colour and
        // an enabled, action-coloured button. At 141 characters the counter turns to the warning
        // colour and the button is disabled, whatever the assignees.
        int titleLength= titleEditText.getText().length();
        String counterTitle = String.valueOf(titleLength) + "/140";
        titleCounter.setText(counterTitle);
        titleCounter.setTextColor(getResources().getColor(
                isTitleValid() ? R.color.secondary_text : R.color.warning_color));
        craeteButton.setBackgroundColor(getResources().getColor(
                isTitleValid() && hasAssignee() ? R.color.action_color : R.color.inactive_color));
        craeteButton.setEnabled(isTitleValid() && hasAssignee());
    }

    @OnClick(R.id.task_create_button) public void onCreateTaskClick() {
        String taskTitle = titleEditText.getText().toString();
        String taskDetail = detailEditText.getText().toString();
        // With no assignee list, nothing is sent.
        if (assigneeIds != null) {
            Task.create(spiceManager, getRealm(), titleEditText, taskTitle, taskDetail, dueDate,
                    tid, gid, assigneeIds.toArray(new String[0]))
                    .subscribe(new BaseObserver<String>() {
                        // Success closes the form. On error the form stays open with its input
                        // intact, and only a toast and a log line report it.
                        @Override public void onNext(String s) {
                            super.onNext(s);
                            finish();
                        }

                        @Override public void onError(Throwable e) {
                            super.onError(e);
                            Log.e(TAG, "onError: " + e.getMessage());
                            Toast.makeText(TaskCreateActivity.this,
                                    getString(R.string.task_create_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @OnClick({ R.id.name, R.id.edit_textview }) public void onAddPeopleClick() {
        openRecipientChooser();
    }

    @OnClick(R.id.due_date_text) public void onDueDateClick() {
        Analytics.getInstance().sendEvent("SetTaskDueDate");
        Dialogs.showDateDialog(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                            int dayOfMonth) {
                // The picker's month is zero-based, as Calendar expects, while the display text
                // and Joda DateTime use 1-based months; for example, monthOfYear 0 becomes month
                // 1. The due time is 23:59 on the picked day in the default time zone.
                int month = monthOfYear + 1;
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DATE, dayOfMonth);
                // Day and month are not zero-padded, so day 5 of month 1 shows as 5/1 followed by
                // the year.
                String displayDate = String.format("%s/%s/%s", dayOfMonth, month, year);
                dueDateTextView.setText(displayDate);
                dueDate = new DateTime(year, month, dayOfMonth, 23, 59).getMillis();
                dueDateTextView.setError(null);
                clearDueDateImageView.setVisibility(View.VISIBLE);
                findViewById(R.id.clear_due_date_word).setVisibility(View.VISIBLE);
            }
        }, Calendar.getInstance());
    }

    @OnClick(R.id.clear_due_date_icon) public void onClearDueDateClick() {
        // Resetting dueDate to 0 means the task is created without a due date. Both clear controls
        // stay hidden until a date is picked again.
        dueDateTextView.setText("");
        dueDate = 0;
        clearDueDateImageView.setVisibility(View.GONE);
        findViewById(R.id.clear_due_date_word).setVisibility(View.GONE);
    }
}
