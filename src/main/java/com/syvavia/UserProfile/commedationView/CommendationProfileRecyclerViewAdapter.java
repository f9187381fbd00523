/*
 * Feeds a horizontal list of commendation types. Each row shows one type name with its first
 * letter capitalized, that type's score from a JSON object, and an image loaded from a URL looked
 * up in Realm for that type. The type list is read once in the constructor and fixes both the item
 * count and which type each position shows.
 */
package com.syvavia.UserProfile.commedationView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.Commendation;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommendationProfileRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    Context context;

    ArrayList<String> types;
    boolean shouldExpand = false;
    JSONObject jsonData;
    Realm realm;
    /**
     * jsonData is expected to map each type name to a number, and the adapter keeps this reference
     * without changing it.
     */
    public CommendationProfileRecyclerViewAdapter(Context context, Realm realm, JSONObject jsonData) {
        this.jsonData = jsonData;
        this.context = context;
        this.realm = realm;
        types = Commendation.commendationTypes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commendation_detail_item, parent, false);
        return new CommendationProfileRecyclerViewAdapter.CommendationViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommendationViewHolder) {
            CommendationViewHolder commendationViewHolder = (CommendationViewHolder) holder;
            // Positions run from 0 to types.size() minus one, which matches getItemCount. A type
            // such as "abc" is shown as "Abc".
            String type = types.get(position);
            String displayType = type.substring(0,1).toUpperCase() + type.substring(1, type.length());

            String urlType = Commendation.urlForType(realm, type);


            commendationViewHolder.commendationNameTextView.setText(displayType);
            // optInt gives 0 when the type is missing from jsonData, so that row shows 0. A score
            // of 175 shows as 3, since integer division truncates.
            commendationViewHolder.commendationPointTextView.setText(hackScoreToTime(jsonData.optInt(type)));


            GlideUtil.load(context, urlType).into(commendationViewHolder.commendationImageView);

        }
    }

    // Shows the score divided by 50 instead of the raw points.
    private String hackScoreToTime(int score) {
        return String.valueOf(score/50);
    }



    @Override
    public int getItemCount() {
        return this.types.size();
    }

    public class CommendationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.commendation_point_textview) TextView commendationPointTextView;
        @Bind(R.id.commendation_name_textview) TextView commendationNameTextView;
        @Bind(R.id.commendation_imageview)      ImageView commendationImageView;
        public CommendationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
