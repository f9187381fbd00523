/*
 * List adapter that renders one row per device, showing its type icon, its model with the app
 * version, and its last-seen time, plus a remove button that needs a confirm step. Rows are
 * recycled through a holder kept in the view's tag. The adapter remembers the remove button
 * clicked last so that clearActiveButton can dismiss it. A confirmed removal is passed to the
 * listener along with the device at that row.
 */
package com.syvavia.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.DeviceDB;
import com.syvavia.Models.DeviceType;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.security.view.ActionButton;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private Context mContext;
    private int mResource;
    /**
     * The list reference is stored as given, so changes the owner makes to it appear after
     * notifyDataSetChanged.
     */
    private List<DeviceDB> mDeviceDBs;
    private OnRemoveListener mListener;

    /**
     * Button whose first click came last; only one button is tracked at a time.
     */
    private ActionButton mActiveButton;

    public DeviceAdapter(Context context, int resource, List<DeviceDB> deviceDBs, OnRemoveListener listener) {
        mContext = context;
        mResource = resource;
        mDeviceDBs = deviceDBs;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDeviceDBs.size();
    }

    @Override
    public DeviceDB getItem(int i) {
        return mDeviceDBs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PlaceHolder holder;

        if (view != null) {
            holder = (PlaceHolder)view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
            holder = new PlaceHolder();
            holder.type = (ImageView) view.findViewById(R.id.type);
            holder.model = (TextView) view.findViewById(R.id.model);
            holder.lastOnline = (TextView) view.findViewById(R.id.last_online);
            holder.remove = (ActionButton) view.findViewById(R.id.remove);
            view.setTag(holder);
        }

        holder.type.setImageResource(DeviceType.fromApiString(getItem(position).getType()).getIcon());
        holder.model.setText(mContext.getString(R.string.app_version, getItem(position).getModel(), getItem(position).getAppVersion()));
        holder.lastOnline.setText(mContext.getString(R.string.last_active, DateFormatter.getFormattedLastSeen(mContext, getItem(position).getLastOnline())));
        // Resets the button on every bind, because the row may be recycled from another device.
        holder.remove.dismiss(true);

        // Handle click event
        holder.remove.setOnConfirmListener(new ActionButton.OnClickListener() {
            @Override
            public void onClick(ActionButton v) {
                // Dismisses the previously clicked button before this one is tracked.
                clearActiveButton();
                mActiveButton = v;
            }

            @Override
            public void onConfirm(ActionButton v) {
                // Looks up the device when the removal is confirmed, using the position captured
                // when this row was bound.
                mListener.onRemove(getItem(position));
            }
        });

        return view;
    }

    public void clearActiveButton() {
        if (mActiveButton != null) {
            mActiveButton.dismiss();
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class PlaceHolder {
        ImageView type;
        TextView model;
        TextView lastOnline;
        ActionButton remove;
    }

    public interface OnRemoveListener {
        void onRemove(DeviceDB deviceDB);
    }

}
