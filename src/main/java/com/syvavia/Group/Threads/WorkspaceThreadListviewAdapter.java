/*
 * Fills a ListView with one row per topic of a ThreadCollection, binding each row through a Thread
 * wrapper built from the stored ThreadDB and the Realm given to setRealm. Row views are recycled:
 * the child views are looked up once per inflated view and kept in a ThreadHolder tag, and bind
 * resets every field and click listener on each call. The collection's itemsUpdated bus delivers a
 * Boolean to onEventMainThread, which redraws the whole list. Avatar and picture-preview taps go
 * to one optional AvatarClickListener, read at tap time, so it can be set or replaced after rows
 * are bound.
 */
package com.syvavia.Group.Threads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Collections.ThreadCollection;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.Thread;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.User;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.notification.BadgesSingleton;

import io.realm.Realm;

/**
 * Topic rows of a workspace, read from a ThreadCollection: creator avatar, topic name, creator
 * name, last message preview, time and unread count. The adapter refreshes itself whenever the
 * collection posts on itemsUpdated, until cleanUp. setRealm must be called before the first row
 * is drawn.
 */
public class WorkspaceThreadListviewAdapter extends BaseAdapter {

    /**
     * Receives taps on a row's avatar (the creator's user id) and on a picture preview (the
     * message id).
     */
    public interface AvatarClickListener {
        void onAvatarClick(String id);

        void onImageClick(String id);
    }

    protected final ThreadCollection threads;
    private final Context context;
    private final String groupName;
    private Realm realm;
    private AvatarClickListener avatarClickListener;

    public WorkspaceThreadListviewAdapter(Context context, ThreadCollection threads, String groupName) {
        this.context = context;
        this.threads = threads;
        this.groupName = groupName;
        // The registration made here lasts until cleanUp unregisters it; onEventMainThread is the
        // method that receives the posts.
        threads.itemsUpdated.register(this);
    }

    /**
     * Stored only for bind, which passes it to every Thread wrapper it builds; the adapter never
     * opens or closes it.
     */
    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    public void setAvatarClickListener(AvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    /**
     * Stops listening to the collection. The collection itself is cleaned up by its owner.
     */
    public void cleanUp() {
        threads.itemsUpdated.unregister(this);
    }

    /**
     * Posted by the collection when its rows change.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(Boolean itemsUpdated) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return threads.threadCount();
    }

    @Override
    public ThreadDB getItem(int position) {
        return threads.threadForIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a topic: after the collection
        // reorders, the same id refers to a different thread.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One layout only, so every recycled view was inflated here and carries a ThreadHolder
        // tag, which the cast in getView relies on.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ThreadHolder holder;
        // Inflation, view lookups and fonts happen only for a fresh view; a recycled view keeps
        // its fonts and brings its holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.public_group, parent, false);
            holder = new ThreadHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
            holder.title.setTypeface(Font.RobotoMedium(context));
            holder.creator = (TextView) view.findViewById(R.id.contentLabel);
            holder.lastMessage = (TextView) view.findViewById(R.id.lastMessage);
            holder.time = (TextView) view.findViewById(com.syvavia.R.id.time);
            holder.time.setTypeface(Font.RobotoLight(context));
            holder.unreadCount = (TextView) view.findViewById(R.id.statusIndicator);
            view.setTag(holder);
        } else {
            holder = (ThreadHolder) view.getTag();
        }
        // bind sets every text, image, listener and visibility, so nothing from the row a recycled
        // view showed before is left on it.
        bind(holder, getItem(position));
        return view;
    }

    private void bind(ThreadHolder holder, ThreadDB threadDB) {
        Thread thread = new Thread(realm, threadDB);
        // creator.db is null when the creator is not stored; then the name is blank, the image
        // falls back to ic_default_user and avatar taps do nothing.
        final User creator = thread.getUser();

        // A topic whose name is null or empty shows the workspace's name instead.
        holder.title.setText(TextUtils.isEmpty(threadDB.getName()) ? groupName : threadDB.getName());
        holder.creator.setText(creator.db != null ? creator.fullName() : "");
        GlideUtil.load(context, creator.db != null ? creator.db.getAvatar() : null)
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(holder.avatar);
        // A new listener on each bind keeps a recycled row from reporting the previous topic's
        // creator.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null && creator.db != null) {
                    avatarClickListener.onAvatarClick(creator.db.get_id());
                }
            }
        });

        final Message last = thread.getLastMessage();
        holder.lastMessage.setText(last != null
                ? com.syvavia.thread_.model.Message.getPreviewContent(last.db) : "");
        // Only a picture preview is clickable; it opens the thread at that message.
        boolean isPicture = last != null && MessageType.IMAGE.equals(MessageType.fromApiString(last.db.getType()));
        // Passing null clears the listener left by an earlier row, but setOnClickListener(null)
        // does not undo the clickable flag a listener set, so setClickable below sets it
        // explicitly both ways.
        holder.lastMessage.setOnClickListener(!isPicture ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onImageClick(last.db.get_id());
                }
            }
        });
        holder.lastMessage.setClickable(isPicture);

        holder.time.setText(DateFormatter.HomeViewDateFormat(threadDB.getLastActivity()));

        // The count is capped in text only: 150 unread shows "99+", 7 shows "7", and 0 hides the
        // badge.
        int unread = BadgesSingleton.getInstance().getSyncedUnreadCount(threadDB);
        Utilities.setBadgeColor(context, holder.unreadCount);
        holder.unreadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Child views of one row, kept in the row's tag so findViewById runs once per inflated view.
     */
    private static class ThreadHolder {
        ImageView avatar;
        TextView title;
        TextView creator;
        TextView lastMessage;
        TextView time;
        TextView unreadCount;
    }
}
