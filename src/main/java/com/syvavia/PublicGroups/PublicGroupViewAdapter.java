package com.syvavia.PublicGroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Collections.GroupCollection;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.Message;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

public class PublicGroupViewAdapter extends BaseAdapter implements GroupCollection.GroupCollectionDelegate {
    private static final String TAG = "GROUPVIEW_ADAPTER";
    private Context context;
    private Realm realm;
    private GroupCollection collection;

    public PublicGroupViewAdapter(Context context, GroupCollection collection) {
        this.context = context;
        this.collection = collection;
        collection.setDelegate(this);
    }

    @Override
    public int getCount() {
        return collection.groupCount();
    }

    @Override
    public GroupDB getItem(int i) {
        return collection.groupForIndex(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        GroupHolder groupHolder;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.public_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.picture = (ImageView) view.findViewById(R.id.avatar);
            groupHolder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
            groupHolder.title.setTypeface(Font.RobotoMedium(context));
            groupHolder.contentLabel = (TextView) view.findViewById(R.id.contentLabel);
            groupHolder.lastMessage = (TextView) view.findViewById(R.id.lastMessage);
            groupHolder.time = (TextView) view.findViewById(com.syvavia.R.id.time);
            groupHolder.time.setTypeface(Font.RobotoLight(context));
            groupHolder.statusIndicator = (TextView) view.findViewById(R.id.statusIndicator);
            view.setTag(groupHolder);
        } else {
            view = convertView;
            groupHolder = (GroupHolder) view.getTag();
        }

        Utilities.setBadgeColor(context, groupHolder.statusIndicator);

        GroupDB object = getItem(position);
        Group group = new Group(realm, object);

        if (object != null && object.get_id() != null) {


            String coverPhotoId = object.getPicture();
            CoverPhotos.loadProfile(coverPhotoId, GroupType.fromApiString(object.getType()).getProfileIconResId(), groupHolder.picture);

            groupHolder.title.setText(object.getName());

            com.syvavia.Models.Thread thread = group.getLastThread();

            String name = (thread != null && thread.db.getName() != null) ? thread.db.getName() : context.getString(R.string.general_no_subject);
            groupHolder.contentLabel.setText(name);

            Message message = ((thread != null) ? thread.getLastMessage() : null);
            if (message != null) {

                groupHolder.lastMessage.setText(com.syvavia.thread_.model.Message.getPreviewContent(message.db));
            } else {
                groupHolder.lastMessage.setText("");
            }

            groupHolder.statusIndicator.setText(com.syvavia.recents.model.Group.getUnreadCount(object.get_id())>99?"99+": String.valueOf(com.syvavia.recents.model.Group.getUnreadCount(object.get_id())));
            groupHolder.statusIndicator.setVisibility(com.syvavia.recents.model.Group.getUnreadCount(object.get_id())>0?View.VISIBLE:View.GONE);

            groupHolder.time.setText(DateFormatter.HomeViewDateFormat(group.db.getLastActivity()));
        }

        return view;
    }

    @Override
    public void refreshData() {
        notifyDataSetChanged();
    }

    class GroupHolder {
        ImageView picture;
        TextView title;
        TextView contentLabel;
        TextView lastMessage;
        TextView time;
        TextView statusIndicator;
    }
}
