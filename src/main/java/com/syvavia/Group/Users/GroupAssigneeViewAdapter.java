/*
 * Row adapter for picking assignees. It binds each user's name, position, avatar and commendation
 * border, then lets the base user adapter finish binding and set up the row's icon. Finally it
 * shows the tick on the returned row when the option provider reports that user as selected. The
 * provider must be set before any row is drawn, because getView calls it for every row.
 */
package com.syvavia.Group.Users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;

public class GroupAssigneeViewAdapter extends GroupUserViewAdapter {

    /**
     * Owns the selection state. It is read on every getView, so a change to it appears only when
     * rows are rebound, for example after notifyDataSetChanged.
     */
    private AsigneeAdapterOptionProvider asigneeAdapterOptionProvider;

    public GroupAssigneeViewAdapter(Context aContext) {
        super(aContext);
    }

    public void setAsigneeAdapterOptionProvider(AsigneeAdapterOptionProvider adapterOptionProvider){
        this.asigneeAdapterOptionProvider = adapterOptionProvider;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        NetworkUserHolder holder;


        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.network_user_item, parent, false);
            holder = new NetworkUserHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.title = (TextView) v.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) v.findViewById(R.id.avatar);
            holder.selectImageView = (ImageView) v.findViewById(R.id.select_icon);

        } else {
            // A recycled row carries the holder that the base adapter stored on it with setTag.
            holder = (GroupUserViewAdapter.NetworkUserHolder) v.getTag();
        }

        UserDB user =  getItem(position);
        holder.name.setText(user.getFirstname() + " " + user.getLastname());
        holder.title.setText(user.getPosition());
        GlideUtil.load(getContext(), user.getAvatar())
                .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);

        // A border marks users whose level is above zero, and only when commendations are enabled.
        if(CustomNetworkValues.commendationsEnabled()) {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        // The base adapter does the final binding and icon setup, and it supplies the returned
        // row: a new row of its own when there was none to reuse, so the tick is set on that row.
        View row = super.getView(position, convertView, parent);
        ((GroupUserViewAdapter.NetworkUserHolder) row.getTag()).selectImageView
                .setVisibility(asigneeAdapterOptionProvider.isUserSelected(user)? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * Implemented by whoever holds the chosen assignees; called once for each bound row.
     */
    public interface AsigneeAdapterOptionProvider {
        boolean isUserSelected(UserDB anUser);
    }
}
