package com.syvavia.thread_.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.thread_.model.MessageCollection;
import com.syvavia.thread_.renderer.common.MessageRenderer;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.realm.Realm;

import java.util.List;

import org.joda.time.DateTime;

public class MessageRendererAdapter extends RVRendererAdapter<MessageDB> implements
        StickyRecyclerHeadersAdapter {

    public static final int MIN_UNREAD_COUNT = 5;
    public static final int UNKNOWN_POSITION = -1;

    private final boolean hasUnreadBar;
    private final int unreadCount;
    private final long readToSegment;
    private int unreadIndex;
    private int size;

    public MessageRendererAdapter(RendererBuilder<MessageDB> rendererBuilder, AdapteeCollection<MessageDB> rvCollection, String tid) {
        super(rendererBuilder, rvCollection);

        unreadCount = BadgesSingleton.getInstance().getSyncedUnreadCount(tid);
        readToSegment = BadgesSingleton.getInstance().getReadToSegment(tid);
        hasUnreadBar = unreadCount > MIN_UNREAD_COUNT;
    }

    public void notifyItemInserted(List<MessageDB> items, List<MessageDB> cacheList) {
        items.removeAll(cacheList);

        boolean constantlyList = true;
        if (items.size() > 1) {
            for (int i = 0; i < items.size() - 1; i++) {
                if (!(items.get(i).getThreadSegment() + 1 == items.get(i + 1)
                        .getThreadSegment())) {
                    constantlyList = false;
                    break;
                }
            }
        }

        int from = getCollection().indexOf(items.get(0));
        int to = getCollection().indexOf(items.get(items.size() - 1));
        int count = to - from + 1;

        if (constantlyList) {
            notifyItemRangeInserted(from, count);
        } else {
            notifyItemRangeChanged(from, count);
        }
    }

    public boolean hasUnreadBar() {
        return hasUnreadBar;
    }

    public int getItemPosition(String mid) {
        for (int i = 0; i < getItemCount(); i++) {
            // The unread bar item is a copy without an id
            String id = getItem(i).get_id();
            if (id != null && id.equals(mid)) {
                return i;
            }
        }

        return UNKNOWN_POSITION;
    }

    public int getUnreadIndex() {

        if (size != getCollection().size()) {
            size = getCollection().size();

            for (int i = 0; i < getCollection().size(); i++) {
                if (getCollection().get(i).getThreadSegment() == readToSegment) {
                    unreadIndex = i + 1;
                    return unreadIndex;
                }
            }
        } else {
            return unreadIndex;
        }

        return 0;
    }

    public MessageCollection getCollection() {
        return (MessageCollection) super.getCollection();
    }

    @Override
    public MessageDB getItem(int position) {
        if (hasUnreadBar && position == getUnreadIndex()) {
            MessageDB item;
            if (position == 0) {
                item = super.getItem(position);
            } else {
                item = super.getItem(position - 1);
            }

            Realm realm = RealmLogger.getRealmInstance();
            MessageDB itemCopy = realm.copyFromRealm(item);
            itemCopy.set_id(null);
            RealmLogger.closeRealm(realm);

            return itemCopy;
        } else if (hasUnreadBar && position > getUnreadIndex()) {
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getItemCount() {
        return hasUnreadBar ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public long getHeaderId(int position) {
        return new DateTime(getItem(position).getCreated())
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0)
                .getMillis();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.header_messages_time_block, viewGroup, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView time = (TextView) viewHolder.itemView.findViewById(com.syvavia.R.id.time);
        time.setText(DateFormatter.getFormattedCreated(viewHolder.itemView.getContext(), getHeaderId(position)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void updateRendererExtraValues(MessageDB content, Renderer<MessageDB> renderer, int position) {
        super.updateRendererExtraValues(content, renderer, position);

        if (renderer instanceof MessageRenderer) {
            MessageRenderer r = (MessageRenderer) renderer;
            r.setPreviousContent(position == 0 ? null : getItem(position - 1));
        }
    }
}
