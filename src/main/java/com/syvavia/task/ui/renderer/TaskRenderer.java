/*
 * Base for the task list rows: it fills one card from a TaskDB with title, due date, sender, done
 * counter, read shading and up to three avatars, and it styles the title on check box taps. render
 * runs the detail pass and then the avatar pass. Subclasses pick the layout, extend the detail
 * pass and add the request sent on a tap. The Realm, SpiceManager, position and current user id
 * come in through setters, and the read shading compares against the user id set here.
 */
package com.syvavia.task.ui.renderer;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.intent.TaskDetailIntent;
import com.google.common.base.Objects;
import com.makeramen.roundedimageview.RoundedImageView;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class TaskRenderer extends BaseRenderer<TaskDB> {

    @Bind(R.id.task_card_view)
    View taskCard;
    @Bind(R.id.task_card_title_textview)
    TextView taskTitleTextView;
    @Bind(R.id.due_date_text)
    TextView dueDateTextView;
    @Bind(R.id.task_card_assigner_textview)
    TextView assingerTextView;
    @Bind(R.id.task_card_task_count_textview)
    TextView taskCounterTextView;
    @Bind(R.id.due_date_icon)
    ImageView dueDateIcon;
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.roundedImageView)
    RoundedImageView avatar1;
    @Bind(R.id.roundedImageView2)
    RoundedImageView avatar2;
    @Bind(R.id.roundedImageView3)
    RoundedImageView avatar3;
    private Realm realm;
    /**
     * Handed to the Task request calls by the subclasses' click handlers.
     */
    private SpiceManager spiceManager;
    private int position;
    /**
     * The current user's id, compared with readers, assignees and, in search rows, the owner.
     */
    private String userId;

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    public Realm getRealm() {
        return realm;
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public void setSpiceManager(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void render() {
        // Both passes read getContent() afresh, so the content must be in place before render is
        // called.
        renderTaskDetail();
        renderAvatars();

    }

    /**
     * Ticks the box to match the done flag of the current user's assignee entry; with several
     * matches the last one wins, and with none the box is left as it was.
     */
    private void validateData() {
        List<AssigneeDB> assigneeDBs = this.getContent().getAssigneeDBs();
        for (AssigneeDB assigneeDB : assigneeDBs) {
            if (Objects.equal(userId, assigneeDB.getAssigneeId())) {
                checkBox.setChecked(assigneeDB.isDone());
            }
        }

    }

    /**
     * Sets the title text in the normal colour first, then derives the due-date colour, done
     * counter, read shading and sender label from the same task.
     */
    public void renderTaskDetail() {
        TaskDB tempTaskDB = this.getContent();
        taskTitleTextView.setText(tempTaskDB.getTaskTitle());
        taskTitleTextView.setTextColor(getContext().getResources().getColor(R.color.primary_text));
        // A due date of 0 means none: the placeholder string is shown and the overdue check below
        // is forced false.
        if (tempTaskDB.getDueDate() != 0) {
            dueDateTextView.setText(DateFormatter.taskDateFormat(tempTaskDB.getDueDate()));
        } else {
            dueDateTextView.setText(R.string.task_no_due_date);
        }

        DateTime dueDate = new DateTime(tempTaskDB.getDueDate());

        long dueDateDay = dueDate.withTimeAtStartOfDay().getMillis();

        // Overdue compares whole days in the default time zone: a task due yesterday at 23:00 is
        // red today, while one due today at 08:00 stays grey all day.
        this.setDueDateStatus(dueDateDay < DateTime.now().withTimeAtStartOfDay().getMillis() && tempTaskDB.getDueDate() != 0);
        this.processDoneAssignee(tempTaskDB);
        this.processReadStatus(tempTaskDB);

        // The sender label comes from the task user whose id matches the owner; if none matches,
        // this pass leaves the label text unchanged.
        for (TaskUserDB taskUserDB : tempTaskDB.getTaskUsers()) {
            if (taskUserDB.get_id().equals(tempTaskDB.getOwnerId())) {
                assingerTextView.setText(getContext().getString(R.string.forms_from_s, taskUserDB.getFirstname() + " " + taskUserDB.getLastname()));
            }
        }


    }

    /**
     * When the owner is also an assignee every task user is shown; otherwise the owner is filtered
     * out. Example: users [owner, b, c] with assignees [b, c] show b and c.
     */
    public void renderAvatars() {
        TaskDB tempTaskDB = this.getContent();
        boolean isPartOfTask = this.isPartOfTask(tempTaskDB);
        if (isPartOfTask) {
            loadAvatars(this.getContent().getTaskUsers());
        } else {
            ArrayList<TaskUserDB> taskUserDBs = new ArrayList<>();
            for (TaskUserDB taskUserDB : tempTaskDB.getTaskUsers()) {
                if (!Objects.equal(taskUserDB.get_id(), tempTaskDB.getOwnerId())) {
                    taskUserDBs.add(taskUserDB);
                }
            }
            loadAvatars(taskUserDBs);
        }

    }

    /**
     * True if any assignee id equals the owner id; an empty assignee list gives false.
     */
    private boolean isPartOfTask(TaskDB taskDB) {
        boolean isPartOfTask = false;
        for (AssigneeDB assigneeDB : taskDB.getAssigneeDBs()) {
            if (Objects.equal(assigneeDB.getAssigneeId(), taskDB.getOwnerId())) {
                isPartOfTask = true;
            }
        }
        return isPartOfTask;
    }

    /**
     * The card is shaded as unread unless the current user id appears among the task's readers.
     */
    private void processReadStatus(TaskDB taskDB) {
        boolean isRead = false;
        for (RealmString readby : taskDB.getReadByUser()) {
            if (Objects.equal(userId, readby.getValue())) {
                isRead = true;
            }
        }

        taskCard.setBackgroundColor(getContext().getResources().getColor(isRead ? R.color.app_light_bg : R.color.unread_row));
    }

    /**
     * A lone task user hides the counter; otherwise it shows done assignees over all assignees, so
     * 2 of 3 done gives (2/3). The condition counts task users but the figures count assignees.
     */
    private void processDoneAssignee(TaskDB taskDB) {


        if (taskDB.getTaskUsers().size() == 1) {
            taskCounterTextView.setVisibility(View.GONE);
        } else {
            int count = 0;
            for (AssigneeDB assigneeDB : taskDB.getAssigneeDBs()) {
                if (assigneeDB.isDone()) {
                    count++;
                }
            }
            taskCounterTextView.setText("(" + count + "/" + taskDB.getAssigneeDBs().size() + ")");
            taskCounterTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * By the time this runs the CheckBox has already toggled itself, so isChecked() is the new
     * state and the setChecked calls repeat it. Subclasses call this first and read isChecked()
     * afterwards.
     */
    @OnClick(R.id.checkBox)
    public void onCheckBoxClick() {
        if (checkBox.isChecked()) {
            this.strikeThroughText();
            checkBox.setChecked(true);
        } else {
            this.restoreTextStatus();
            checkBox.setChecked(false);

        }
    }

    /**
     * Overdue turns the date text and icon red; otherwise both use the inactive colour.
     */
    private void setDueDateStatus(boolean isOverDueDate) {
        int titleColor = getContext().getResources().getColor(R.color.inactive_color);
        int redColor = getContext().getResources().getColor(R.color.notification_color);

        dueDateTextView.setTextColor(isOverDueDate ? redColor : titleColor);
        dueDateIcon.setColorFilter(isOverDueDate ? redColor : titleColor);

    }

    /**
     * Wraps the whole current title in one strike-through span and greys the title, date and icon,
     * replacing any overdue red.
     */
    public void strikeThroughText() {
        int titleColor = getContext().getResources().getColor(R.color.inactive_color);
        SpannableStringBuilder ssb = new SpannableStringBuilder(taskTitleTextView.getText());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ssb.setSpan(strikethroughSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        taskTitleTextView.setText(ssb);
        taskTitleTextView.setTextColor(titleColor);
        dueDateTextView.setTextColor(titleColor);
        dueDateIcon.setColorFilter(titleColor);

    }

    /**
     * toString drops every span, so resetting the text removes the strike-through; the date text
     * and icon keep whatever colour they had.
     */
    public void restoreTextStatus() {
        int titleColor = getContext().getResources().getColor(R.color.primary_text);
        String oldText = taskTitleTextView.getText().toString();
        taskTitleTextView.setText(oldText);
        taskTitleTextView.setTextColor(titleColor);

    }

    /**
     * Opens the task's detail screen, passing only the task id.
     */
    @OnClick(R.id.task_item_parent_view)
    public void onCardClick() {
        TaskDetailIntent taskDetailIntent = new TaskDetailIntent(getContext(), getContent().get_id());
        getContext().startActivity(taskDetailIntent);

    }

    /**
     * Shows the first one, two or three users in order, each with the default user drawable as
     * placeholder. Users beyond the third are not shown, and an empty list hides all three views.
     */
    private void loadAvatars(List<TaskUserDB> taskUserDBs) {
        if (taskUserDBs.size() == 1) {
            GlideUtil.load(getContext(), taskUserDBs.get(0).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar1);

            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);

        } else if (taskUserDBs.size() == 2) {
            GlideUtil.load(getContext(), taskUserDBs.get(0).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar1);

            GlideUtil.load(getContext(), taskUserDBs.get(1).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar2);

            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.GONE);

        } else if (taskUserDBs.size() >= 3) {
            GlideUtil.load(getContext(), taskUserDBs.get(0).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar1);

            GlideUtil.load(getContext(), taskUserDBs.get(1).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar2);

            GlideUtil.load(getContext(), taskUserDBs.get(2).getAvatar())
                    .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                    .fitCenter()
                    .into(avatar3);

            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);
        } else {
            avatar1.setVisibility(View.GONE);
            avatar2.setVisibility(View.GONE);
            avatar3.setVisibility(View.GONE);
        }

    }


}
