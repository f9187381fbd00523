/*
 * Inflates and fills one topic row in a thread list from a ThreadDB, its poster and a group name.
 * present sets the texts, avatar, counts and colours, then wires report, upvote and row clicks to
 * the listener. Because holders are recycled, present resets every piece of per-row state it
 * touches, including background, progress bars and star. Click handlers capture the thread and
 * holder passed in, so each present call replaces the previous row's listeners.
 */
package com.syvavia.unlock.topic.recylerviewAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.Models.PollOptionDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.EkoViewPresenter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

public class UnlockTopicPresenter extends EkoViewPresenter {


    /**
     * Overwritten on every present call with the Realm the adapter passes in.
     */
    Realm realm;

    /**
     * Callbacks for the row; present only invokes them when the listener passed in is non-null.
     */
    public interface onTopicClickListener {
        void onTopicClick(String id);

        void onUpvoteClick(String threadId, boolean isVoted, boolean selfVote);

        void onReportClick(String id, boolean isReport);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.unlock_whats_hot_recylcerview_item, viewGroup, false);
        return new UnlockTopicViewHolder(itemView);

    }

    /**
     * Eight spaces put before a favorite topic's title; favorites also show the star view.
     */
    private static final String blankSpace = "        ";

    public void present(final RecyclerView.ViewHolder viewHolder, final Context context, final String groupName, final ThreadDB thread, final User user, final onTopicClickListener clickListener, Realm realm) {
        this.realm = realm;
        final Resources r = context.getResources();
        if (viewHolder instanceof UnlockTopicViewHolder) {
            final UnlockTopicViewHolder topicHolder = (UnlockTopicViewHolder) viewHolder;
            topicHolder.forumTextView.setText(groupName);
            topicHolder.topicTextView.setText(thread.isFavorite() ? blankSpace + thread.getName() : thread.getName());
            // Avatar and name come from the matching UserDB row for the thread's uid; without one
            // the default avatar is shown and the name is cleared.
            if (user.db != null) {
                GlideUtil.load(context, user.db.getAvatar())
                        .placeholder(R.drawable.ic_default_user)
                        .error(R.drawable.ic_default_user).
                        into(topicHolder.posterImageView);
                topicHolder.posterTextView.setText("by "+user.fullName());
            } else {
                topicHolder.posterImageView.setImageResource(R.drawable.ic_default_user);
                topicHolder.posterTextView.setText("");
            }
            // Sums votes over the poll's non-null, valid options, for example 3 + 5 with one
            // invalid option skipped gives 8. No poll or no options leaves 0.
            int totalVote = 0;
            if (thread.getPoll() != null) {
                if (thread.getPoll().getOptions() != null) {
                    for (PollOptionDB option : thread.getPoll().getOptions()) {


                        if (option != null && option.isValid()) {
                            totalVote += option.getVotes();

                        }

                    }
                }
            }

            topicHolder.postTimeTextView.setText(DateFormatter.HomeViewDateFormat(thread.getCreated()));
            topicHolder.commentCountTextView.setText(String.valueOf(thread.getMessageCount()));
            topicHolder.voteCountTextView.setText(String.valueOf(totalVote));
            topicHolder.viewCountTextView.setText(String.valueOf(thread.getOpenCount()));
            topicHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onReportClick(thread.get_id(), thread.isReported());
                }
            });
            topicHolder.upVoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time against the signed-in account, so the caller learns
                    // whether the vote is on the user's own thread.
                    boolean isUrself = isYourself(thread.getUid());
                    if (clickListener != null) {
                        String threadId = thread.get_id();
                        clickListener.onUpvoteClick(threadId, thread.isVoted(), isUrself);
                        // The spinner appears only for another user's thread; its colour follows
                        // the vote state before the click.
                        if (!isUrself)
                            setProgressBar(topicHolder, thread.isVoted());
                    }
                }
            });
            topicHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        String threadId = thread.get_id();
                        clickListener.onTopicClick(threadId);
                    }
                }
            });
            // The unread dot is always hidden; unread rows are marked by the background colour
            // instead.
            topicHolder.unreadIndicator.setVisibility(View.GONE);
            // Both branches set a background so a recycled row never keeps the unread colour.
            if (thread.isUnread()) {
                topicHolder.root.setBackgroundColor(context.getResources().getColor(R.color.unread_row));
            } else {
                topicHolder.root.setBackgroundResource(R.drawable.item_selector);
            }
            // INVISIBLE rather than GONE keeps the poll area's space, so poll and non-poll rows
            // keep the same layout.
            topicHolder.pollView.setVisibility(thread.getType().equals(ThreadType.UNLOCK_POLL.getTypeName()) ? View.VISIBLE : View.INVISIBLE);
            // Shows thread.getVotes() as the upvote count; the poll vote total goes only into
            // voteCountTextView.
            setVoteStatus(topicHolder, r, thread.isVoted(), thread.getVotes());
            setReportStatus(topicHolder, r, thread.isReported());
            // Clears any spinner left by an earlier upvote click on this recycled holder and
            // restores the upvote icon.
            topicHolder.greenProgressBar.setVisibility(View.GONE);
            topicHolder.whiteProgressBar.setVisibility(View.GONE);
            topicHolder.upvoteImageView.setVisibility(View.VISIBLE);
            topicHolder.startView.setVisibility(thread.isFavorite() ? View.VISIBLE : View.GONE);

        }
    }


    /**
     * Returns false when no user is stored on the first account; a null uid also gives false
     * through equals.
     */
    private boolean isYourself(String uid) {
        UserDB self = AccountDBGetter.with().first().get().getUser();
        return self != null && self.get_id().equals(uid);
    }

    /**
     * Liked rows get the upvoted border and the primary colour on icon and count; others use the
     * inactive colour.
     */
    private void setVoteStatus(UnlockTopicViewHolder topicHolder, Resources r, boolean isLiked, int voteCount) {
        topicHolder.upvoteTextView.setText(String.valueOf(voteCount));
        topicHolder.upvoteButton.setBackgroundDrawable(r.getDrawable(isLiked ? R.drawable.upvoted_rounded_border : R.drawable.upvote_rounded_border));
        topicHolder.upvoteImageView.setColorFilter(r.getColor(isLiked ? R.color.AppPrimaryColor : R.color.inactive_color));
        topicHolder.upvoteTextView.setTextColor(r.getColor(isLiked ? R.color.AppPrimaryColor : R.color.inactive_color));
    }

    /**
     * Reported rows tint the icon and label with the notification colour, others with the inactive
     * colour.
     */
    private void setReportStatus(UnlockTopicViewHolder topicHolder, Resources r, boolean isReported) {
        topicHolder.reportImageView.setColorFilter(r.getColor(isReported ? R.color.notification_color : R.color.inactive_color));
        topicHolder.reportTextView.setTextColor(r.getColor(isReported ? R.color.notification_color : R.color.inactive_color));

    }

    /**
     * Shows the green spinner when already voted and the white one when not. The icon becomes
     * INVISIBLE so the button keeps its size; the next present call restores it.
     */
    private void setProgressBar(UnlockTopicViewHolder topicHolder, boolean voted) {
        if (voted) {
            topicHolder.greenProgressBar.setVisibility(View.VISIBLE);
            topicHolder.whiteProgressBar.setVisibility(View.GONE);
        } else {
            topicHolder.greenProgressBar.setVisibility(View.GONE);
            topicHolder.whiteProgressBar.setVisibility(View.VISIBLE);
        }
        topicHolder.upvoteImageView.setVisibility(View.INVISIBLE);

    }
}
