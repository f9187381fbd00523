/*
 * Feeds a list of group call types to a selection dialog. Each row shows the type's icon and
 * title, plus a description with its user limit; the audio and video limits come from the first
 * network record. Tapping a row starts a call of that type for the group through VoipManager, then
 * tells the optional listener.
 */
package com.syvavia.voip_.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.NetworkDBGetter;
import com.syvavia.voip_.manager.VoipManager;
import com.syvavia.voip_.model.CallType;

public class DialogSelectTypeCallAdapter extends BaseAdapter {
    Context context;
    String gid;
    GroupDB groupDB;
    NetworkDB networkDB;

    /**
     * The group and network records are read once here, so the limits shown stay as they were when
     * the adapter was built.
     */
    public DialogSelectTypeCallAdapter(Context context, String gid) {
        this.context = context;
        this.gid = gid;
        groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
        networkDB = NetworkDBGetter.with().first().get();
    }

    private int getDrawableResources(int position) {
        return getItem(position).getResDrawable();
    }

    private String getDescription(int position) {
        CallType callType = getItem(position);
        // The type's own limit is the default, but audio and video take the network's limits
        // instead: a voice limit of 8 gives the voip_up_to_s_users text formatted with 8.
        int limit = callType.getUserLimit();
        if (CallType.AUDIO.equals(callType)) {
            limit = networkDB.getVoiceCallLimit();
        } else if (CallType.VIDEO.equals(callType)) {
            limit = networkDB.getVideoCallLimit();
        }
        return context.getString(R.string.voip_up_to_s_users, limit);
    }

    @Override
    public int getCount() {
        return CallType.TYPE_OF_GROUP_CALL.size();
    }

    @Override
    public CallType getItem(int position) {
        return CallType.TYPE_OF_GROUP_CALL.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // those views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_call_layout, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(com.syvavia.R.id.title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.imgView = (ImageView) convertView.findViewById(com.syvavia.R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imgView.setImageDrawable(context.getResources().getDrawable(getDrawableResources(position)));
        viewHolder.title.setText(getItem(position).getStringRes());
        viewHolder.desc.setText(getDescription(position));

        // The listener is set again on every bind, so a recycled row always starts the call type
        // for its current position.
        final CallType mode = CallType.TYPE_OF_GROUP_CALL.get(position);
        viewHolder.imgView.setColorFilter(ColorFilters.Custome(R.color.AccentColor));
        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_text));
        viewHolder.desc.setTextColor(context.getResources().getColor(R.color.secondary_text));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call type is passed to VoipManager as its toString value.
                VoipManager.createCall(gid, mode.toString());
                if (onSelectListener != null)
                    onSelectListener.onSelect();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title, desc;
        ImageView imgView;
    }

    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {

        void onSelect();
    }
}
