/*
 * Shows a list of CommendationDB records as rows with the sender's name, avatar, creation time,
 * and a category label with its colour and sticker. getView inflates a row and caches its child
 * views in a holder the first time, and reuses that holder for recycled rows. It then rebinds
 * every field from the item at that position, using the Realm from the constructor to build the
 * sender and to look up the colour and sticker for the type. setData replaces the whole list with
 * one redraw, and a tap on an avatar passes the sender's id to the delegate, if one is set.
 */
package com.syvavia.Commendation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.CommendationDB;
import com.syvavia.Models.User;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;

import java.util.ArrayList;

public class UserCommendationsViewAdapter extends ArrayAdapter<CommendationDB> {

  /**
   * Passed to each Commendation built in getView and to the static colour and sticker lookups by
   * type.
   */
  private Realm realm;
  /**
   * Stays null until setAvatarClickDelegate is called; avatar taps are ignored while it is null.
   */
  private AvatarClickDelegate delegate;

  public UserCommendationsViewAdapter(Context context, Realm realm) {
    // getView inflates this layout itself, so ArrayAdapter's own binding to a single TextView is
    // never used.
    super(context, R.layout.item_user_commendation);
    this.realm = realm;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CommendationHolder viewHolder;

    // A new row gets its views found once and stored as the tag; a recycled row takes them back
    // from its tag and skips the lookups.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_commendation, parent, false);
      viewHolder = new CommendationHolder();

      viewHolder.category = (TextView) convertView.findViewById(R.id.category);
      viewHolder.name = (TextView) convertView.findViewById(R.id.name);
      viewHolder.avatar = (CommendBorderView) convertView.findViewById(R.id.avatar);
      viewHolder.sticker = (ImageView) convertView.findViewById(R.id.sticker);
      viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
      viewHolder.time = (TextView) convertView.findViewById(com.syvavia.R.id.time);

      viewHolder.readCommendation = (TextView) convertView.findViewById(R.id.readCommendation);
      // The colour does not depend on the row, so it is set once when the view is inflated rather
      // than on every bind.
      viewHolder.readCommendation.setTextColor(CustomNetworkValues.ActionColor());

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (CommendationHolder) convertView.getTag();
    }

    final CommendationDB commenddb = getItem(position);
    // Wraps the stored record so the sender can be resolved through Realm.
    Commendation commendation = new Commendation(realm, commenddb);
    final User sender = commendation.sender();
    viewHolder.name.setText(sender.shortName());
    viewHolder.time.setText(DateFormatter.formatFullDateTime(commenddb.getCreated()));

    // The default user drawable shows while the avatar loads, and stays if no avatar can be
    // loaded.
    GlideUtil.load(getContext(), sender.db.getAvatar())
        .placeholder(getContext().getResources().getDrawable(R.drawable.ic_default_user))
        .centerCrop()
        .into(viewHolder.avatar);

    // The border is drawn only for senders whose level is above 0; level 0 or below shows a plain
    // avatar.
    viewHolder.avatar.setDrawBorder(sender.db.getLevel() > 0);

    // The listener is replaced on every bind, so a recycled row reports the sender captured for
    // its current item and not an earlier one.
    viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (null != delegate)
          delegate.onClick(sender.db.get_id());
      }
    });

    // Set commendation category color and type
    String type = commenddb.getType();
    // With a null type the category, colour and sticker are cleared, so a recycled row does not
    // keep the previous row's values.
    if (null != type) {
      // Capitalises only the first letter and leaves the rest as stored, e.g. "praise" becomes
      // "Praise" and "teamWork" becomes "TeamWork".
      String titleCase = type.substring(0, 1).toUpperCase() + type.substring(1, type.length());
      viewHolder.category.setText(titleCase);

      int color = Commendation.ColorForType(realm, type);
      viewHolder.category.setBackgroundColor(color);

      String url = Commendation.urlForType(realm, type);
      GlideUtil.load(getContext(), url).into(viewHolder.sticker);
    } else {
      viewHolder.category.setText("");
      viewHolder.category.setBackgroundColor(Color.TRANSPARENT);
      viewHolder.sticker.setImageDrawable(null);
    }

    return convertView;
  }

  private class CommendationHolder {
    CommendBorderView avatar;
    TextView name;
    TextView category;
    TextView time;
    ImageView sticker;
    ProgressBar progressBar;
    TextView readCommendation;
  }

  public void setData(ArrayList<CommendationDB> commendations) {
    // Turning off auto-notify stops clear and addAll from each causing a redraw; the single
    // notifyDataSetChanged then redraws once and turns auto-notify back on.
    setNotifyOnChange(false);
    clear();
    addAll(commendations);
    notifyDataSetChanged();
  }

  public void setAvatarClickDelegate(AvatarClickDelegate delegate) {
    this.delegate = delegate;
  }

  public interface AvatarClickDelegate {
    void onClick(String userId);
  }
}
