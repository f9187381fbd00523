/*
 * Shows a list of UserRanking entries as rows with avatar, name, position title, rank number,
 * score and last activity, and opens a user's profile when the row is tapped. The constructor
 * keeps the context, the Realm and the list it is given. getItemCount and onBindViewHolder read
 * that list directly, so it must not change without the adapter being notified. Each row is a
 * CollaborationHolder whose views are bound through ButterKnife.
 */
package com.syvavia.unlock.collaboration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.User;
import com.syvavia.Models.UserRanking;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;

import io.realm.Realm;

import java.util.ArrayList;

public class CollaborationRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    Realm realm;
    ArrayList<UserRanking> users;

    public CollaborationRecyclerviewAdapter(Context context, Realm realm, ArrayList<UserRanking> users) {
        this.context = context;
        this.realm = realm;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_collaboration_recyclerview_item, parent,  false);
        return new CollaborationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns only CollaborationHolder, so this check passes for every row
        // built here.
        if (holder instanceof  CollaborationHolder) {
            // Wraps the stored UserDB with the adapter's Realm to get fullName. It is final so the
            // click listener below can capture it.
            final User user = new User(realm, users.get(position).getUserDB());
            String point = users.get(position).getScore();
            String ranking = users.get(position).getRanking();
            CollaborationHolder collaborationHolder = (CollaborationHolder) holder;
            // Only a placeholder is set, with no error image, and the avatar is center-cropped
            // into the view.
            GlideUtil.load(context, user.db.getAvatar())
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                    .centerCrop().into(collaborationHolder.avatarImageView);
            collaborationHolder.userNameTextView.setText(user.fullName());
            collaborationHolder.titleTextView.setText(user.db.getPosition());
            // The label comes from the list position, not the server's rank: position 0 shows "#1"
            // and position 4 shows "#5".
            collaborationHolder.rankingTextView.setText("#" + (position + 1));
            collaborationHolder.pointTextView.setText(point);
            collaborationHolder.lastActivityTextView.setText(User.getLastActivity(user.db.get_id()));
            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // user it currently shows.
            collaborationHolder.userContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewUserProfileActivity.startInstance(context, user.db.get_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class CollaborationHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.collaboration_avatar_imageview)
        ImageView avatarImageView;
        @Bind(R.id.collaboration_ranking_textview)
        TextView rankingTextView;
        @Bind(R.id.collaboration_user_name_textview)
        TextView userNameTextView;
        @Bind(R.id.collaboration_last_activity_textview)
        TextView lastActivityTextView;
        @Bind(R.id.collaboration_point_textview)
        TextView pointTextView;
        @Bind(R.id.collaboration_user_title_textview)
        TextView titleTextView;
        @Bind(R.id.user_container)
        View userContainer;

        public CollaborationHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from the row view; a missing id fails here, when the row is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }
}
