/*
 * Backs a list of groups in which each row can be tapped to toggle a selection mark. Each group is
 * wrapped in an entry that holds its selected flag, and every entry starts unselected. A tap flips
 * the flag, rebinds the list, and shows the create view only while at least one entry is selected.
 * getGroup and getID read the selected entries back in list order. updateData swaps in a new group
 * list but keeps the flags of groups whose id matches, and clearData unselects every entry.
 */
package com.syvavia.BroadcastCompose.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastCompostAdapter extends BaseAdapter {

    /**
     * One entry per group, in the order given; an index into this list is the adapter position
     * used by getView and the click listener.
     */
    private ArrayList<ItemBoardCast> itemBoardCasts = new ArrayList<>();
    Activity mActivity;
    /**
     * Shown while any entry is selected and hidden otherwise; the constructor leaves its
     * visibility as the caller set it.
     */
    View createGroup;

    public BroadcastCompostAdapter(Activity activity,List<GroupDB> mGroups,View create) {
        mActivity = activity;
        createGroup = create;
        for (GroupDB groupDB : mGroups) {
            itemBoardCasts.add(new ItemBoardCast(groupDB,false));
        }

    }

    @Override
    public int getCount() {
        return itemBoardCasts.size();
    }

    @Override
    public UserDB getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different group after updateData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PeopleHolder holder = null;
        ItemBoardCast item = itemBoardCasts.get(position);
        final GroupDB groupDB = item.getGroupDB();
        final boolean select = item.isSelect();

        final Resources res = mActivity.getResources();
        int userCount = groupDB.getUserCount();


        // Inflate and look up the child views only for a new row; a recycled row gets its cached
        // holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.boardcast_group, parent, false);

            holder = new PeopleHolder();
            holder.userCount = (TextView) convertView.findViewById(R.id.lastMessage);
            holder.title = (TextView) convertView.findViewById(com.syvavia.R.id.title);
            holder.time = (TextView) convertView.findViewById(com.syvavia.R.id.time);
            holder.status = (ImageView) convertView.findViewById(R.id.statusIndicator);

            convertView.setTag(holder);
        } else {

            holder = (PeopleHolder) convertView.getTag();
        }

        holder.title.setText(groupDB.getName());

        // The plural form is chosen by userCount and the same number fills the format argument, so
        // 1 and 3 can get different wording.
        holder.userCount.setText(res.getQuantityString(R.plurals.members, userCount, userCount));
        holder.time.setText(DateFormatter.HomeViewDateFormat(groupDB.getLastActivity()));
        // Setting null on an unselected row matters, because a recycled row may still show the
        // circle from a selected group.
        holder.status.setImageDrawable
                (
                    select
                    ? CustomNetworkAssetCreator.GenerateSelectedCircle(res)
                    : null
                );
        // The listener is set again on every bind because rows are recycled. It flips the entry's
        // current flag, and notifyDataSetChanged rebinds the row so the mark shows the new value.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is fetched again by position at tap time, so the flag flipped is the
                // one stored in the list, not the value captured at bind time.
                ItemBoardCast current = itemBoardCasts.get(position);
                current.setSelect(!current.isSelect());
                notifyDataSetChanged();
                // This is checked again after every tap so that unselecting the last selected
                // entry hides the view.
                createGroup.setVisibility(
                        haveSelect()?View.VISIBLE:View.GONE
                );
            }
        });
        return convertView;
    }

    /**
     * Returns the names of the selected groups in list order, or an empty list when none are
     * selected.
     */
    public ArrayList<CharSequence> getGroup()
    {
        ArrayList<CharSequence> name = new ArrayList<>();
        for(ItemBoardCast itemBoardCast:itemBoardCasts)
        {
            if(itemBoardCast.isSelect())
            {
                name.add(itemBoardCast.getGroupDB().getName());
            }
        }

        return  name;
    }

    /**
     * Returns the ids of the selected groups in list order, in step with getGroup as long as the
     * entries don't change between the two calls.
     */
    public ArrayList<CharSequence> getID()
    {
        ArrayList<CharSequence> ids = new ArrayList<>();
        for(ItemBoardCast itemBoardCast:itemBoardCasts)
        {
            if(itemBoardCast.isSelect())
            {
                ids.add(itemBoardCast.getGroupDB().get_id());
                Log.d("" , "ID ="+itemBoardCast.getGroupDB().get_id());
            }
        }

        return  ids;
    }

    /**
     * Unselects every entry and hides the view, then notifies so rows that are showing drop their
     * marks.
     */
    public void clearData(){
        createGroup.setVisibility(View.GONE);
        ArrayList<CharSequence> name = new ArrayList<>();
        for(ItemBoardCast itemBoardCast:itemBoardCasts)
        {
            itemBoardCast.setSelect(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Stops at the first selected entry and returns false for an empty list.
     */
    public boolean haveSelect()
    {
        for(ItemBoardCast itemBoardCast:itemBoardCasts)
        {
            if(itemBoardCast.isSelect())
            {
               return true;
            }
        }
        return false;
    }

    public void updateData(List<GroupDB> groups) {
        // The new list is built before the old entries are cleared, because isSelected reads the
        // old entries; if a group with id A was selected and A comes back in groups, it stays
        // selected, a new id starts unselected, and ids that are gone are dropped.
        List<ItemBoardCast> source = new ArrayList<>();

        for (GroupDB groupDB: groups) {
            source.add(new ItemBoardCast(groupDB,isSelected(groupDB)));
        }

        itemBoardCasts.clear();
        itemBoardCasts.addAll(source);
        // Checked again because the selected groups may all have been left out of the new list.
        createGroup.setVisibility(
                haveSelect()?View.VISIBLE:View.GONE
        );

    }
    /**
     * Linear search by id in which the first match decides; it returns false when no entry has
     * that id.
     */
    private boolean isSelected(GroupDB groupDB)
    {
        for(ItemBoardCast itemBoardCast:itemBoardCasts)
        {
            if(groupDB.get_id().equals(itemBoardCast.getGroupDB().get_id()))
            {
                return itemBoardCast.isSelect();
            }
        }
        return false;

    }
    private class PeopleHolder {
        TextView title;
        TextView userCount;
        TextView time;
        ImageView status;
    }
    /**
     * A group paired with its selected flag; the flag is changed in place by the click listener,
     * clearData and the constructors.
     */
    class ItemBoardCast
    {
        GroupDB groupDB;
        boolean select;

        public ItemBoardCast(GroupDB groupDB, boolean select) {
            this.groupDB = groupDB;
            this.select = select;
        }

        public GroupDB getGroupDB() {
            return groupDB;
        }

        public boolean isSelect() {
            return select;
        }

        public void setGroupDB(GroupDB groupDB) {
            this.groupDB = groupDB;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
