/*
 * Shows a list of users with avatar and full name, and tapping an avatar opens that user's
 * profile. The setUsers overloads differ: query results are copied into the adapter's own list, a
 * RealmList replaces the reference, and a single user replaces the contents. None of them notify
 * the adapter.
 */
package com.syvavia.form.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.RoundedSquareImageView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class RecipientRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RealmList<UserDB> users = new RealmList<>();
    Context context;
    Realm realm;

    public RecipientRecyclerviewAdapter(Realm realm,  Context context) {
        this.context = context;
        this.realm = realm;
    }

    public void setUsers( RealmResults<UserDB> users) {
        this.users.clear();
        // subList over the full range copies every result into the adapter's own list.
        this.users.addAll( users.subList(0, users.size()));
    }

    public void setUsers( RealmList<UserDB> users) {
        // This keeps the caller's list itself. A later call to either other overload then clears
        // and refills that caller's list.
        this.users = users;
    }

    public void setUsers(UserDB user) {
        this.users.clear();
        this.users.add(user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_recipient_recylcerview_item, parent, false);
        return new RankingHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankingHolder) {
            RankingHolder rankingHolder = (RankingHolder) holder;

            // The empty and null checks leave the recycled row unchanged rather than binding a
            // missing user.
            if (users != null && users.size() > 0) {
                final User user = new User(realm, users.get(position));
                GlideUtil.load(context, user.db.getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .fitCenter()
                        .into(rankingHolder.imageView);

                rankingHolder.userNameTextView.setText(user.fullName());

                // A new listener is set on every bind so it captures this row's user id.
                rankingHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewUserProfileActivity.startInstance(context, user.db.get_id());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe because setUsers(RealmList) can store null.
        return users != null ? users.size() : 0;
    }

    class RankingHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        RoundedSquareImageView imageView;
        @Bind(R.id.ranking_name_textview)
        TextView userNameTextView;

        public RankingHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
