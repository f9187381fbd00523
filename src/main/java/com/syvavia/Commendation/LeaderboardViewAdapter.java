package com.syvavia.Commendation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.User;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeaderboardViewAdapter extends ArrayAdapter<JSONObject> {

    private static final int LEADER = 0;
    private static final int DIVIDER = 1;
    private Realm realm;

    public LeaderboardViewAdapter(Context context, Realm realm) {
        super(context, R.layout.item_leaderboard);
        this.realm = realm;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? DIVIDER : LEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View rowView = convertView;
        switch (viewType) {
            case LEADER:
                LeaderViewHolder viewHolder;
                if (rowView == null) {
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_leaderboard, parent, false);
                    viewHolder = new LeaderViewHolder();
                    viewHolder.rank = (TextView) rowView.findViewById(R.id.rank);
                    viewHolder.favoriteIcon = (ImageView) rowView.findViewById(R.id.favoriteIcon);
                    viewHolder.name = (TextView) rowView.findViewById(R.id.name);
                    viewHolder.score = (TextView) rowView.findViewById(R.id.score);
                    viewHolder.score.setTextColor(CustomNetworkValues.ThemeColor());
                    viewHolder.root = rowView.findViewById(R.id.root);
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (LeaderViewHolder) rowView.getTag();
                }
                JSONObject data = getItem(position);
                int rank = data.optInt("rank");
                int score = data.optInt("score");
                JSONObject userData = data.optJSONObject("user");
                User user = new User(realm, UserDBGetter.with()._idEqualTo(userData.optString("_id")).get());
                viewHolder.rank.setText("" + rank);
                viewHolder.score.setText("" + score);
                viewHolder.favoriteIcon.setVisibility(user.isContact() || user.isSelf() ? View.VISIBLE : View.INVISIBLE);
                viewHolder.name.setText(user.fullName());
                viewHolder.name.setTypeface(user.isSelf() ? Font.RobotoMedium(getContext()) : Typeface.DEFAULT);
                viewHolder.root.setBackgroundResource(R.drawable.item_selector);
                break;
            case DIVIDER:
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.divider_leaderboard, parent, false);
                break;
        }
        return rowView;
    }

    public void reloadData(ArrayList<JSONObject> data) {
        setNotifyOnChange(false);
        clear();
        addAll(data);
        notifyDataSetChanged();
    }

    private class LeaderViewHolder {
        View root;
        TextView rank;
        ImageView favoriteIcon;
        TextView name;
        TextView score;
    }
}
