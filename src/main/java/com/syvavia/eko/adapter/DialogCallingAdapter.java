/*
 * Lists call records as rows showing the call's group avatar, group name and time since the call.
 * Each row view is inflated once and reused through a view holder. Binding starts an asynchronous
 * lookup of the call's group in the Realm instance given to the constructor, and the row is filled
 * when that group arrives. The count and the items are read straight from the call results on each
 * request.
 */
package com.syvavia.eko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;
import io.realm.RealmResults;

public class DialogCallingAdapter extends BaseAdapter {
   private class ViewHolder {
      /**
       * Holds the group id this holder was last bound to. The async callback compares against it
       * to detect that the row was reused.
       */
      String gid;
      TextView name;
      TextView time;
      ImageView imgView;
   }
   /**
    * This field is shared by all rows. Each group callback writes it just before loading it into
    * that row's image.
    */
   int resIdAvatar = 0;
   Realm realm;
   Context context;
   SpiceManager spiceManager;
   RealmResults<VoipCallDB> voipCallDBs;
   public DialogCallingAdapter(Context context, SpiceManager spiceManager, Realm realm, RealmResults<VoipCallDB> voipCallDBs) {
      super();
      this.voipCallDBs = voipCallDBs;
      this.context = context;
      this.spiceManager = spiceManager;
      this.realm = realm;
   }

   @Override
   public int getCount() {
      return voipCallDBs.size();
   }

   @Override
   public VoipCallDB getItem(int i) {
      return voipCallDBs.get(i);
   }

   @Override
   public long getItemId(int i) {
      // Every row reports id 0, so ids do not tell rows apart.
      return 0;
   }

   @Override
   public View getView(final int itemIndex, View view, ViewGroup viewGroup) {
      final ViewHolder viewHolder;
      if (view == null) {
         view = LayoutInflater.from(context).inflate(R.layout.item_group_call_layout, viewGroup, false);
         viewHolder = new ViewHolder();
         viewHolder.name = (TextView) view.findViewById(R.id.name_group);
         viewHolder.time = (TextView) view.findViewById(R.id.time_group);
         viewHolder.imgView = (ImageView) view.findViewById(R.id.img_group);
         view.setTag(viewHolder);
      } else {
         viewHolder = (ViewHolder) view.getTag();
      }
      setCallName(itemIndex, viewHolder);
      return view;
   }

   private void setCallName(int itemIndex, final ViewHolder viewHolder) {
      VoipCallDB voipCallDB = getItem(itemIndex);
      final String gid = voipCallDB.getGid();
      final long createdAt = voipCallDB.getCreatedAt();
      // The id is recorded before the query starts. A later bind of the same holder then
      // overwrites it, and the earlier callback's check fails.
      viewHolder.gid = gid;
      // first() completes after the first matching group, so each bind produces at most one row
      // update.
      GroupDBGetter.with()._idEqualTo(gid).getAsync(realm).first().subscribe(new BaseObserver<GroupDB>() {
         @Override
         public void onNext(GroupDB groupDB) {
            // Skip results for a recycled row that now shows another group
            if (Objects.equal(gid, viewHolder.gid)) {
               // Group chats get the group chat icon. Every other group type falls back to the
               // workspace icon.
               if (GroupType.GroupChat == groupDB.getGroupType()) resIdAvatar = R.drawable.ic_default_group_chat;
               else resIdAvatar = R.drawable.ic_default_workspace_chat;
               Glide.with(context).load(resIdAvatar).into(viewHolder.imgView);
               viewHolder.name.setText(groupDB.getName());
               // createdAt was taken from the call record before the query, and it supplies the
               // relative time text.
               viewHolder.time.setText(DateFormatter.getFormattedRelativeTime(context, createdAt));
            }
         }
      });
   }
}
