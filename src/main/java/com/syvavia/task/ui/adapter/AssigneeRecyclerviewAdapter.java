/*
 * Shows the people on a task in a RecyclerView, one row for each TaskUserDB, with avatar, full
 * name and a status icon. The icon comes from the task's assignee records, matched to the user by
 * id. So the adapter combines the list of users it displays with the TaskDB it was built with.
 * Tapping the avatar opens that user's profile. The constructor keeps the list and the task by
 * reference, so later changes to them show only once the adapter is notified.
 */
package com.syvavia.task.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.RoundedSquareImageView;
import com.google.common.base.Objects;

import io.realm.Realm;

import java.util.List;

public class AssigneeRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TaskUserDB> users;
    private Realm realm;
    private TaskDB taskDB;

    public AssigneeRecyclerviewAdapter(Realm realm, Context context, List<TaskUserDB> users, TaskDB taskDB) {
        super();
        this.context = context;
        this.users = users;
        this.realm = realm;
        this.taskDB = taskDB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.form_recipient_recylcerview_item, parent, false);

        return new AssigneeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssigneeHolder) {
            AssigneeHolder assigneeHolder = (AssigneeHolder) holder;
            // Guard for a null or empty list. getItemCount already reports 0 in that case, so a
            // bind should not normally get this far.
            if (users == null || users.size() <= 0) {
                return;
            }

            // Declared final so that the click listener below captures the user at this position.
            // A recycled holder gets a new listener on its next bind, and that listener replaces
            // the old one.
            final TaskUserDB taskUserDB = users.get(position);
            GlideUtil.load(context, taskUserDB.getAvatar())
                     .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                     .fitCenter()
                     .into(assigneeHolder.imageView);

            assigneeHolder.userNameTextView.setText(taskUserDB.getFirstname() + " " + taskUserDB.getLastname());
            assigneeHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewUserProfileActivity.startInstance(context, taskUserDB.get_id());
                }
            });

            // VISIBLE only for a user whose assignee record is done. Users with no matching record
            // also get GONE, which removes the icon from the layout rather than only hiding it.
            assigneeHolder.statusIcon.setVisibility(isDone(taskUserDB.get_id(), taskDB) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Scans every assignee without stopping at the first match, so with duplicate ids the last
     * record wins: records [B done, B not done] give false for B. Objects.equal also treats two
     * null ids as a match.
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
        return users != null ? users.size() : 0;
    }


    class AssigneeHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.avatar)
        RoundedSquareImageView imageView;

        @Bind(R.id.ranking_name_textview)
        TextView userNameTextView;

        @Bind(R.id.ic_status)
        ImageView statusIcon;

        public AssigneeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
