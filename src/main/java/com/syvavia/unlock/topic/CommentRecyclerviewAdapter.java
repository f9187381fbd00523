/*
 * Shows the comments of an unlock topic in a RecyclerView, one row per MessageDB taken from an
 * UnlockCommentCollection. The adapter registers with the collection in its constructor and
 * redraws every row when told the items changed, so cleanUp must be called to drop that
 * registration. Binding a row looks up the author in Realm, fills avatar, name, position, text and
 * times, and styles the report and vote controls. Every tap goes to the optional
 * UnlockCommentDelegate. Whether a comment belongs to the signed-in account decides if its report
 * control acts as report or edit.
 */
package com.syvavia.unlock.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Collections.UnlockCommentCollection;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;

public class CommentRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for strings, colours, drawables and image loading on every bind.
     */
    Context context;
    /**
     * Handed to each User wrapper built while binding a row.
     */
    Realm realm;
    UnlockCommentDelegate delegate;
    UnlockCommentCollection comments;
    /**
     * Registering here makes onEventMainThread receive the collection's itemsUpdated events until
     * cleanUp unregisters it.
     */
    public CommentRecyclerviewAdapter(Context context, Realm realm, UnlockCommentCollection messageCollection) {
        this.realm = realm;
        this.context = context;
        this.comments = messageCollection;
        comments.itemsUpdated.register(this);
    }

    public void setDelegate(UnlockCommentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Any true update redraws all rows; a false update is ignored.
     */
    public void onEventMainThread(Boolean isUpdated) {
        if (isUpdated) {
            notifyDataSetChanged();
        }
    }

    /**
     * Call this when the list is no longer shown, so the collection stops delivering updates to
     * this adapter.
     */
    public void cleanUp() {
        comments.itemsUpdated.unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unlock_comment_recylerview_item, parent, false);

        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a CommentHolder; the check leaves any other holder
        // untouched.
        if (holder instanceof CommentHolder) {
            final CommentHolder commentHolder = (CommentHolder) holder;
            final MessageDB messageDB = getItem(position);
            // When the collection has no message at this position, nothing in the row is rebound.
            if (messageDB != null) {
                // The author is looked up by the message's uid; when none is found, the row falls
                // back to the default avatar and empty name and position.
                final UserDB userDB = UserDBGetter.with()._idEqualTo((getItem(position).getUid())).get();
                final User user = new User(realm, userDB);

                // Computed once per bind and captured by the click listeners below, so report,
                // edit and upvote behaviour always matches the labels drawn here.
                final boolean isUrself = isYourself(messageDB.getUid());

                // Rows are recycled, so progress bars left visible by an earlier upvote tap are
                // hidden at every bind.
                commentHolder.greenProgressBar.setVisibility(View.GONE);
                commentHolder.whiteProgressBar.setVisibility(View.GONE);

                if (userDB != null) {
                    GlideUtil.load(context, user.db.getAvatar()).placeholder(R.drawable.ic_default_user).error(R.drawable.ic_default_user).into(commentHolder.avatarImageView);
                    commentHolder.userNameTextView.setText(user.fullName());
                    commentHolder.userTitleTextView.setText(user.db.getPosition());
                } else {
                    commentHolder.avatarImageView.setImageResource(R.drawable.ic_default_user);
                    commentHolder.userNameTextView.setText("");
                    commentHolder.userTitleTextView.setText("");
                }

                String editedTimeString;
                String timeString = DateFormatter.HomeViewDateFormat(messageDB.getCreated());
                commentHolder.commentTextView.setText(messageDB.getData());
                // A positive lastEdited appends the edit note: the time view shows the
                // created-time string, a space, then general_edited_on filled with the formatted
                // edit time. Zero or a negative value shows only the created-time string.
                if (messageDB.getLastEdited() > 0) {
                    editedTimeString = timeString + " " + context.getString(R.string.general_edited_on, DateFormatter.getFormattedLastEdited(context, messageDB.getLastEdited()));
                    commentHolder.timeTextView.setText(editedTimeString);
                } else {
                    commentHolder.timeTextView.setText(timeString);
                }

                setReportStatus(commentHolder, messageDB.isReported(), isUrself);

                setVoteStatus(commentHolder, messageDB.isVoted(), messageDB.getVotes());

                // The listeners capture this bind's message and flags, so each rebind replaces
                // them; taps do nothing while no delegate is set.
                commentHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommentRecyclerviewAdapter.this.delegate != null) {
                            // Someone else's comment sends a report with its current reported
                            // flag; the user's own comment opens editing instead, matching the
                            // label chosen by setReportStatus.
                            if (!isUrself) {
                                CommentRecyclerviewAdapter.this.delegate.onReportClick(messageDB.get_id(), messageDB.isReported());
                            } else {
                                CommentRecyclerviewAdapter.this.delegate.onEditClick(messageDB.get_id());
                            }
                        }
                    }
                });

                commentHolder.upVoteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommentRecyclerviewAdapter.this.delegate != null) {
                            // For others' comments a progress bar in the current vote colour stays
                            // visible until the next bind. The delegate is called in both branches
                            // with isUrself, leaving the handling of a self upvote to it.
                            if (!isUrself) {
                                setProgressBar(commentHolder, messageDB.isVoted());
                                CommentRecyclerviewAdapter.this.delegate.onUpvoteClick(messageDB.get_id(), messageDB.isVoted(), isUrself);
                            } else {
                                CommentRecyclerviewAdapter.this.delegate.onUpvoteClick(messageDB.get_id(), messageDB.isVoted(), isUrself);
                            }
                        }
                    }
                });

                commentHolder.commentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommentRecyclerviewAdapter.this.delegate != null) {
                            CommentRecyclerviewAdapter.this.delegate.onTopicClick(messageDB.get_id());
                        }
                    }
                });

                commentHolder.avatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Avatar taps need a found author, since the id passed on comes from
                        // userDB.
                        if (CommentRecyclerviewAdapter.this.delegate != null
                                && userDB != null) {
                            CommentRecyclerviewAdapter.this.delegate.onUserAvatarClick(userDB.get_id());
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares against the user of the first stored account; returns false when that account has
     * no user.
     */
    private boolean isYourself(String userId) {
        UserDB userDB = AccountDBGetter.with().first().get().getUser();
        return userDB != null && userDB.get_id().equals(userId);
    }

    /**
     * Shows exactly one bar: green when the comment is currently voted, white otherwise.
     */
    private void setProgressBar(CommentHolder commentHolder, boolean isVoted) {
        if (isVoted) {
            commentHolder.greenProgressBar.setVisibility(View.VISIBLE);
            commentHolder.whiteProgressBar.setVisibility(View.GONE);
        } else {
            commentHolder.greenProgressBar.setVisibility(View.GONE);
            commentHolder.whiteProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the collection, so it changes only after the
        // collection updates.
        return comments.count();
    }

    private MessageDB getItem(int index) {
        return comments.messageForIndex(index);
    }

    /**
     * Voted comments get the upvoted border and the primary colour on icon and count; the others
     * get the plain border and the inactive colour.
     */
    private void setVoteStatus(CommentHolder commentHolder, boolean isVoted, int votes) {
        commentHolder.upvoteTextView.setText(String.valueOf(votes));
        commentHolder.upVoteView.setBackgroundDrawable(isVoted ? context.getResources().getDrawable(R.drawable.upvoted_rounded_border)
                : context.getResources().getDrawable(R.drawable.upvote_rounded_border));
        commentHolder.upvoteImageView.setColorFilter(isVoted ? context.getResources().getColor(R.color.AppPrimaryColor)
                : context.getResources().getColor(R.color.inactive_color));
        commentHolder.upvoteTextView.setTextColor(isVoted ? context.getResources().getColor(R.color.AppPrimaryColor)
                : context.getResources().getColor(R.color.inactive_color));
    }

    /**
     * Others' comments show the report icon and label, coloured with notification_color once
     * reported and inactive before that. Own comments hide the icon and relabel the control as
     * edit in the inactive colour.
     */
    private void setReportStatus(CommentHolder commentHolder, boolean isReported, boolean isUrself) {
        if (!isUrself) {
            commentHolder.reportImageView.setVisibility(View.VISIBLE);
            commentHolder.reportTextView.setText(context.getString(R.string.unlock_report_button));
            commentHolder.reportImageView.setColorFilter(isReported ? context.getResources().getColor(R.color.notification_color)
                    : context.getResources().getColor(R.color.inactive_color));
            commentHolder.reportTextView.setTextColor(isReported ? context.getResources().getColor(R.color.notification_color)
                    : context.getResources().getColor(R.color.inactive_color));
        } else {
            commentHolder.reportImageView.setVisibility(View.GONE);
            commentHolder.reportTextView.setTextColor(context.getResources().getColor(R.color.inactive_color));
            commentHolder.reportTextView.setText(context.getString(R.string.general_edit));
        }
    }

    /**
     * The holder fields are package-private so that the binder class in this package can assign
     * and clear them.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.report_button)
        View reportButton;

        @Bind(R.id.report_imageview)
        ImageView reportImageView;

        @Bind(R.id.report_textview)
        TextView reportTextView;

        @Bind(R.id.comment_upvote_container)
        View upVoteView;

        @Bind(R.id.upvote_textview)
        TextView upvoteTextView;

        @Bind(R.id.upvote_image)
        ImageView upvoteImageView;

        @Bind(R.id.comment_imageview)
        ImageView avatarImageView;

        @Bind(R.id.comment_name_textview)
        TextView userNameTextView;

        @Bind(R.id.comment_title_textview)
        TextView userTitleTextView;

        @Bind(R.id.comment_content_textview)
        TextView commentTextView;

        @Bind(R.id.comment_time_textview)
        TextView timeTextView;

        @Bind(R.id.comment_container)
        View commentContainer;

        @Bind(R.id.white_progressbar)
        View whiteProgressBar;

        @Bind(R.id.green_progressbar)
        View greenProgressBar;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps on a row; each one receives ids, never the Realm objects themselves.
     */
    public interface UnlockCommentDelegate {
        void onTopicClick(String topicId);

        void onReportClick(String messageId, boolean reported);

        /**
         * isUrself tells the handler whether the tapped comment is the user's own, because the
         * adapter forwards those taps too.
         */
        void onUpvoteClick(String messageId, boolean isVoted, boolean isUrself);

        void onEditClick(String messageId);

        void onUserAvatarClick(String userId);
    }
}
