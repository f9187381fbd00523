/*
 * Lists the users assigned to a task, one row each, with avatar, full name and whether that user
 * has completed the task. The status is looked up by matching the user id against the task's
 * assignee records. Tapping a row opens that user's profile.
 */
package com.syvavia.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.EkoViewHolder;
import com.syvavia.eko.Utils.GlideUtil;
import com.google.common.base.Objects;

import java.util.List;

public class AssigneeDetailAdapter extends RecyclerView.Adapter<AssigneeDetailAdapter.ViewHolder> {

    /**
     * The row count is this list's size, and rows are taken from it by position.
     */
    private List<TaskUserDB> users;
    private Context context;
    /**
     * Holds the assignee records used to work out each row's done state.
     */
    private TaskDB taskDB;

    public AssigneeDetailAdapter(List<TaskUserDB> users, Context context, TaskDB taskDB) {
        this.users = users;
        this.context = context;
        this.taskDB = taskDB;
    }

    @Override
    public AssigneeDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it, which RecyclerView does itself.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.task_assignee_detail_recylcerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssigneeDetailAdapter.ViewHolder holder, int position) {
        final TaskUserDB taskUserDB = users.get(position);
        // A user with no matching assignee record counts as not done.
        boolean isDone = isDone(taskUserDB.get_id(), taskDB);
        String responseStatus = isDone ? context.getString(R.string.task_has_completed_task) :
                context.getString(R.string.task_wating_for_response);

        // The default user drawable is shown while the avatar loads, fitted to the center of the
        // view.
        GlideUtil.load(context, taskUserDB.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .fitCenter()
                .into(holder.avatar);
        // Built as first name, space, last name, for example "Ana Lee".
        holder.nameTextView.setText(taskUserDB.getFirstname() + " " + taskUserDB.getLastname());

        // Visibility is set in both cases because holders are reused, so a recycled row would
        // otherwise keep a previous user's icon.
        holder.statusIcon.setVisibility(isDone ? View.VISIBLE : View.GONE);
        holder.statusTextView.setText(responseStatus);

        // The listener captures this row's user, so a recycled holder gets a fresh listener
        // pointing at its new user.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserProfileActivity.startInstance(context, taskUserDB.get_id());
            }
        });
    }

    /**
     * Scans every assignee record, and when several share the id, the last match decides;
     * Objects.equal also treats two null ids as equal.
     */
    private boolean isDone(String assigneeId, TaskDB taskDB) {
        boolean isDone = false;
        for (AssigneeDB assigneeDB : taskDB.getAssigneeDBs()) {
            if (Objects.equal(assigneeDB.getAssigneeId(), assigneeId)) {
                isDone = assigneeDB.isDone();
            }
        }

        return isDone;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * An inner class, so each holder also keeps a reference to the adapter that created it.
     */
    public class ViewHolder extends EkoViewHolder {

        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.ic_status)
        ImageView statusIcon;
        @Bind(R.id.name)
        TextView nameTextView;
        @Bind(com.syvavia.R.id.time)
        TextView timeTextView;
        @Bind(R.id.status)
        TextView statusTextView;
        @Bind(R.id.item_recipient)
        View container;

        public ViewHolder(View view) {
            super(view);
        }

    }
}
