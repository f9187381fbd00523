/*
 * Adapts a fixed list of users, given at construction, to plain rows showing name, position,
 * avatar and a contact star, with no headers. Each bound view carries its user id as a tag, and a
 * tap on the star passes that id to the IconClickListener and shows a spinner until the row is
 * bound again. Avatars load through Glide with a default placeholder, and each bind opens a Realm
 * just long enough to read the contact state.
 */
package com.syvavia.People;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;

import java.util.List;

public class PeopleSearchAdapter extends BaseAdapter {

  public interface IconClickListener {
    void onIconClick(String userId);
  }

  private class NetworkUserHolder {
    TextView name;
    TextView title;
    CommendBorderView avatar;
    View iconImageContainer;
    ImageView icon;
    View progressBarContainer;
  }

  private IconClickListener   delegate;
  Context context;
  List<UserDB> userDBList;
  UserCollection collection;

  public PeopleSearchAdapter(Context context,
                             List<UserDB> userDBList,
                             UserCollection collection) {
    // The list is kept as given, so its size and order are what getCount and getItem report.
    this.userDBList = userDBList;
    this.context = context;
    this.collection = collection;
  }

  @Override
  public int getCount() {
    return userDBList.size();
  }

  @Override
  public UserDB getItem(int position) {
    return userDBList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  public void onEventMainThread(Boolean updated) {
    // Only a true update redraws the rows.
    if (updated) {
      notifyDataSetChanged();
    }
  }

  public void setIconClickListener(IconClickListener listener) {
    delegate = listener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View finalView;
    NetworkUserHolder holder;
    if (convertView == null) {
      final View view = LayoutInflater.from(context).inflate(R.layout.people_user_item, parent, false);
      holder = new NetworkUserHolder();
      holder.icon = (ImageView) view.findViewById(com.syvavia.R.id.icon);
      holder.iconImageContainer = view.findViewById(R.id.iconImageContainer);
      holder.progressBarContainer = view.findViewById(R.id.progressBarContainer);

      finalView = view;
      final NetworkUserHolder finalHolder = holder;
      // The id is read from the view's tag at tap time, so a recycled view reports the user it
      // currently shows.
      holder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (delegate != null) {
            String userId = (String) view.getTag(R.integer.people_view_user_id);
            delegate.onIconClick(userId);
            finalHolder.progressBarContainer.setVisibility(View.VISIBLE);
          }
        }
      });

      holder.name = (TextView) view.findViewById(R.id.name);
      holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
      holder.avatar = (CommendBorderView) view.findViewById(R.id.avatar);
      view.setTag(holder);
    }
    else {
      finalView = convertView;
      holder = (NetworkUserHolder) finalView.getTag();
    }

    UserDB userDB = getItem(position);
    finalView.setTag(R.integer.people_view_user_id, userDB.get_id());

    String  firstname = userDB.getFirstname();
    String lastname = userDB.getLastname();
    // Example: Ann and Lee give "Ann Lee"; if both parts are empty the email replaces it.
    String name = firstname + " " + lastname;
    if (TextUtils.isEmpty(firstname) && TextUtils.isEmpty(lastname)) {
      name = userDB.getEmail();
    }
    String title = userDB.getPosition();

    holder.name.setText(name);
    holder.title.setText(title);
    holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

    // Glide shows the default user drawable until the avatar loads, center-cropped into the view.
    GlideUtil.load(context, userDB.getAvatar())
      .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user)).centerCrop()
      .into(holder.avatar);
    if (CustomNetworkValues.commendationsEnabled()) {
      holder.avatar.setDrawBorder(userDB.getLevel() > 0);
    }

    // A realm is opened for this bind only and closed right after isContact, so nothing read
    // through it may be used past closeRealm.
    Realm realm = RealmLogger.getRealmInstance();
    holder.icon.setImageResource(new User(realm, userDB).isContact() ? R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);
    // Binding hides any spinner a star tap left showing on this view.
    holder.progressBarContainer.setVisibility(View.GONE);
    RealmLogger.closeRealm(realm);

    return finalView;
  }
}
