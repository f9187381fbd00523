/*
 * Shows a list of groups as forum rows and reports taps on a row or its follow button to a
 * listener. The adapter holds the caller's list of GroupDB records and reads each one by position
 * when a row is bound. onBindViewHolder fills the cover picture, name and follower count and wires
 * the two click handlers. It then styles the follow button and loads up to three leaderboard
 * avatars, using the Realm instance passed in. GroupCollection calls refreshData to rebind every
 * row after the data changes.
 */
package com.syvavia.unlock.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.GroupCollection;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UnlockBoard;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.RoundedSquareImageView;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.List;

public class ForumRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupCollection.GroupCollectionDelegate {

    /**
     * Used for the Group wrapper and the UnlockBoard lookup made during each bind.
     */
    Realm realm;
    Context context;
    List<GroupDB> collection;
    /**
     * Null until setOnForumClickListener is called. Both click handlers check it, so taps before
     * then do nothing.
     */
    OnForumClickListener onForumClickListener;

    public interface OnForumClickListener {
        void didClickForum(Group group, String userId, boolean isPartOfGroup);
        void didClickFollow(Group group, String userId);
        void didClickUnFollow(Group group, String userId);
    }

    /**
     * Keeps the given list itself rather than a copy. A null list gives zero rows.
     */
    public ForumRecyclerviewAdapter(Context context, Realm realm, List<GroupDB> groupCollection) {
        this.context = context;
        this.collection = groupCollection;
        this.realm = realm;
    }

    public void setOnForumClickListener(OnForumClickListener onForumClickListener) {
        this.onForumClickListener = onForumClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unlock_forum_recyclerview_item, parent, false);
        return new ForumHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns only ForumHolder, so any other holder type is left untouched.
        if (holder instanceof ForumHolder) {
            final ForumHolder forumHolder = (ForumHolder) holder;
            final GroupDB groupDB = getItem(position);
            // A new Group wrapper is built on each bind and captured by both click handlers for
            // this row.
            final Group group = new Group(realm, groupDB);
            // The user of the first stored account is read on every bind. Its id is what all three
            // listener calls send.
            final UserDB userDB = AccountDBGetter.with().first().get().getUser();
            // Holders are reused across positions, so a progress bar left visible by a follow tap
            // on an earlier row is hidden here. The white bar also gets the theme color on each
            // bind.
            forumHolder.greenProgressBar.setVisibility(View.GONE);
            forumHolder.whiteProgressBar.setVisibility(View.GONE);
            forumHolder.whiteProgressBar.setBackgroundColor(CustomNetworkValues.ThemeColor());
            int coverPhotoPlaceholder = R.drawable.ws_coverpic_default;
            GlideUtil.load(context, groupDB.getPicture())
                    .placeholder(coverPhotoPlaceholder)
                    .centerCrop()
                    .into(forumHolder.imageView);

            // A count above 1 picks the plural string, while 1 and 0 both pick the single-follower
            // string. The count is the format argument either way; for example, 12 gives the
            // plural text with 12 filled in.
            final String followerCount = context.getString(groupDB.getUserCount() > 1 ? R.string.unlock_hub_subtitle_x_followers : R.string.unlock_hub_subtitle_1_follower, groupDB.getUserCount());
            forumHolder.nameTextView.setText(groupDB.getName());
            forumHolder.followerCountTextView.setText(followerCount);

            forumHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onForumClickListener != null) {
                        // Membership is read when the tap happens, so the listener gets the
                        // record's current value, not the one at bind time.
                        onForumClickListener.didClickForum(group, userDB.get_id(), groupDB.isPartOfGroup());
                    }
                }
            });
            // isPartOfGroup is read at tap time, so a member's tap sends unfollow and shows the
            // white bar, and a non-member's tap sends follow and shows the green bar. The bar
            // stays until the row is bound again; the button styling is not changed here.
            forumHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onForumClickListener != null) {
                        if (groupDB.isPartOfGroup()) {
                            onForumClickListener.didClickUnFollow(group, userDB.get_id());
                            setProgressBar(forumHolder, false);
                        } else {
                            onForumClickListener.didClickFollow(group, userDB.get_id());
                            setProgressBar(forumHolder, true);
                        }
                    }
                }
            });

            //setup UI
            setFollowingStatus(forumHolder, groupDB.isPartOfGroup());
            // The button styling uses membership as it stands at bind time. The avatars come from
            // the group's board of type GROUP_BOARD.
            setTopRankingUsers(forumHolder, groupDB.get_id());
        }
    }
    /**
     * true shows the green bar and false the white one. After the call, exactly one of the two is
     * visible.
     */
    private void setProgressBar(ForumHolder forumHolder, boolean isFollowing) {
        if (isFollowing) {
            forumHolder.greenProgressBar.setVisibility(View.VISIBLE);
            forumHolder.whiteProgressBar.setVisibility(View.GONE);
        }else {
            forumHolder.greenProgressBar.setVisibility(View.GONE);
            forumHolder.whiteProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches set the icon, label, text color and background together, so a recycled holder
     * never keeps the other state's look. Members get a checkmark and white text on a filled
     * rounded background tinted with the theme color. Others get a plus icon and label in the
     * theme color on a bordered background.
     */
    private void setFollowingStatus(ForumHolder forumHolder, boolean isPartOfGroup) {
        if(isPartOfGroup) {
            forumHolder.plusButton.setImageResource(R.drawable.ic_checkmark_message_sent_white);
            forumHolder.plusButton.setColorFilter(context.getResources().getColor(R.color.white));
            forumHolder.followTextView.setText(R.string.unlock_discover_following_button);
            forumHolder.followTextView.setTextColor(context.getResources().getColor(R.color.white));

            forumHolder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_accent_color_rounded_radius_12_dp));
            forumHolder.followButton.getBackground().setColorFilter(ColorFilters.ThemeColor());

        }else {
            forumHolder.plusButton.setImageResource(R.drawable.ic_add_white);
            forumHolder.plusButton.setColorFilter(ColorFilters.ThemeColor());
            forumHolder.followTextView.setText(R.string.unlock_discover_follow_button);
            forumHolder.followTextView.setTextColor(CustomNetworkValues.ThemeColor());

                forumHolder.followButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_accent_color_rounded_border));
                forumHolder.followButton.getBackground().setColorFilter(ColorFilters.ThemeColor());


        }
    }

    /**
     * Hides all three avatar slots first, then shows one slot per leaderboard user, up to three,
     * in list order. For example, 5 users fill all three slots from entries 0 to 2, and 2 users
     * fill the first two slots and leave the third hidden. With no board for the group, a null
     * user list or an empty list, all slots stay hidden.
     */
    private void setTopRankingUsers(ForumHolder forumHolder, String groupId) {
        UnlockBoardDB unlockBoardDB = UnlockBoard.findByGid(realm, groupId, UnlockBoardType.GROUP_BOARD.getBoardType());
        forumHolder.userFirstContainer.setVisibility(View.GONE);
        forumHolder.userSecoundContainer.setVisibility(View.GONE);
        forumHolder.userThirdContainer.setVisibility(View.GONE);
        if (unlockBoardDB != null && unlockBoardDB.getLeaderboardUsers() != null) {
            if (unlockBoardDB.getLeaderboardUsers().size() == 1) {
                // Each avatar loads with the default-user picture as its placeholder and is
                // cropped to fill the square view.
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(0).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userFirstImageView);
                forumHolder.userFirstContainer.setVisibility(View.VISIBLE);
                forumHolder.userSecoundContainer.setVisibility(View.GONE);
                forumHolder.userThirdContainer.setVisibility(View.GONE);
            } else if (unlockBoardDB.getLeaderboardUsers().size() == 2) {
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(0).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userFirstImageView);
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(1).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userSecoundImageView);
                forumHolder.userFirstContainer.setVisibility(View.VISIBLE);
                forumHolder.userSecoundContainer.setVisibility(View.VISIBLE);
                forumHolder.userThirdContainer.setVisibility(View.GONE);
            } else if (unlockBoardDB.getLeaderboardUsers().size() >= 3) {
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(0).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userFirstImageView);
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(1).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userSecoundImageView);
                GlideUtil.load(context, unlockBoardDB.getLeaderboardUsers().get(2).getUser().getAvatar())
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                        .centerCrop()
                        .into(forumHolder.userThirdImageView);
                forumHolder.userFirstContainer.setVisibility(View.VISIBLE);
                forumHolder.userSecoundContainer.setVisibility(View.VISIBLE);
                forumHolder.userThirdContainer.setVisibility(View.VISIBLE);
            } else {
                forumHolder.userFirstContainer.setVisibility(View.GONE);
                forumHolder.userSecoundContainer.setVisibility(View.GONE);
                forumHolder.userThirdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 for a null list, so no row is bound and getItem is not reached while the
     * collection is null.
     */
    @Override
    public int getItemCount() {
        return collection != null ? collection.size() : 0;
    }

    /**
     * Called through GroupCollectionDelegate. Every visible row is rebound from the list this
     * adapter holds.
     */
    @Override
    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list is null. A position outside the list throws from List.get.
     */
    public GroupDB getItem(int position) {
        return collection != null ? collection.get(position) : null;
    }

    class ForumHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.forum_imageview) ImageView imageView;
        @Bind(R.id.container) View container;
        @Bind(R.id.forum_name_textview) TextView nameTextView;
        @Bind(R.id.forum_follower_textview) TextView followerCountTextView;
        @Bind(R.id.follow_button) RelativeLayout followButton;
        @Bind(R.id.follow_textview) TextView followTextView;
        @Bind(R.id.imageView13) ImageView plusButton;
        @Bind(R.id.user_first_imageview) RoundedSquareImageView userFirstImageView;
        @Bind(R.id.user_secound_imageview) RoundedSquareImageView userSecoundImageView;
        @Bind(R.id.user_third_imageview) RoundedSquareImageView userThirdImageView;
        @Bind(R.id.relativeLayout) View userFirstContainer;
        @Bind(R.id.relativeLayout13) View userSecoundContainer;
        @Bind(R.id.relativeLayout15) View userThirdContainer;
        @Bind(R.id.white_progressbar) View whiteProgressBar;
        @Bind(R.id.green_progressbar) View greenProgressBar;
        public ForumHolder(View view) {
            super(view);
            // Must run before the holder is used, because every field the adapter reads is
            // assigned by this call.
            ButterKnife.bind(this, view);
        }
    }
}
