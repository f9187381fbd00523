/*
 * Feeds a list of leaderboard users into a grid of ranking cells and shows at most five of them.
 * The adapter keeps its own list, and addItems replaces that list wholesale and triggers a full
 * rebind. For each bound cell, the adapter wraps the entry's user in a User model and loads the
 * avatar through GlideUtil with a default placeholder. It then shows the full name and the
 * one-based rank, and opens that user's profile when the avatar is tapped.
 */
package com.syvavia.unlock.leaderboardView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.LeaderboardUserDB;
import com.syvavia.Models.User;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.RoundedSquareImageView;

import io.realm.Realm;
import io.realm.RealmList;

public class LeaderBoardRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RealmList<LeaderboardUserDB> leaderboardUsers;

    @Nullable String groupId;
    Context context;
    Realm realm;


    public LeaderBoardRecyclerviewAdapter(Realm realm, Context context, @Nullable String groupId, @Nullable RealmList<LeaderboardUserDB> leaderboardUsers) {
        this.context = context;
        this.groupId = groupId;
        // The caller's list is copied into a fresh list, so later clear and addAll calls in
        // addItems act only on this copy.
        this.leaderboardUsers = new RealmList<>();
       if(leaderboardUsers!=null) this.leaderboardUsers.addAll(leaderboardUsers);
        this.realm = realm;
    }

    public void addItems(final RealmList<LeaderboardUserDB> users){
        // A null list, or one equal to the current list, is ignored, so no redundant full refresh
        // is posted.
        if(users!=null && !leaderboardUsers.equals(users)) {
            leaderboardUsers.clear();
            leaderboardUsers.addAll(users);
            notifyDataSetChanged();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_leaderboard_recylcerview_item, parent, false);
        return new RankingHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RankingHolder) {
            final RankingHolder rankingHolder = (RankingHolder) holder;
            // An empty list binds nothing, leaving the cell's views unchanged.
            if (leaderboardUsers != null && leaderboardUsers.size() > 0) {

                // A new User is built from the Realm and the entry's user on every bind.
                final User user = new User(realm, leaderboardUsers.get(position).getUser());
                GlideUtil.load(context, user.db.getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .fitCenter()
                        .into(rankingHolder.imageView);
                rankingHolder.userNameTextView.setText(user.fullName());
                // The rank is the position plus one, so position 0 shows "1" and position 4 shows
                // "5".
                rankingHolder.userRankingTextView.setText(String.valueOf(position + 1));
                rankingHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // The listener captures the user built for this bind, so a tap opens the
                      // profile of the user currently shown in the cell.
                      NewUserProfileActivity.startInstance(context,user.db.get_id());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        int total  = leaderboardUsers != null ? leaderboardUsers.size() : 0;

        // The count is capped at five. With 8 users the grid shows 5 cells, with 3 users it shows
        // 3, so positions beyond 4 are never bound.
        return total > 5?5:total;
    }

    class RankingHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife.bind in the constructor, and the ids must exist
         * in the item layout inflated in onCreateViewHolder.
         */
        @Bind(R.id.imageView) RoundedSquareImageView imageView;
        @Bind(R.id.ranking_textview) TextView userRankingTextView;
        @Bind(R.id.ranking_name_textview) TextView userNameTextView;


        public RankingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
