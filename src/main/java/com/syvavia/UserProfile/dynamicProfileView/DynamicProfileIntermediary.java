/*
 * Supplies RecyclerView rows from a list of key/value pairs. It reports the list size and items,
 * inflates one row layout per holder, and writes each pair's key into the title text and its value
 * into the detail text. The list is kept by reference, so getItemCount and populateViewHolder see
 * whatever that list holds when they run.
 */
package com.syvavia.UserProfile.dynamicProfileView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.IRecyclerViewIntermediary;

import java.util.ArrayList;
import java.util.List;

public class DynamicProfileIntermediary implements IRecyclerViewIntermediary {
    List<DisplayData> displayDatas = new ArrayList<>();
    Context context;

    public DynamicProfileIntermediary(Context context, List<DisplayData> displayDatas) {
        this.displayDatas = displayDatas;
        this.context = context;
    }

    @Override public int getItemCount() {
        return displayDatas.size();
    }

    @Override public Object getItem(int i) {
        return displayDatas.get(i);
    }

    @Override public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dynamic_profile_recyclerview_item, viewGroup, false);
        return new DynamicProfileViewHolder(view);
    }

    /**
     * Every position uses view type 0, so getViewHolder can ignore its index and always build the
     * same holder.
     */
    @Override public int getItemViewType(int i) {
        return 0;
    }

    /**
     * Holders of any other class are left as they are; only the key and value of each entry reach
     * the row.
     */
    @Override public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof DynamicProfileViewHolder){
            DynamicProfileViewHolder dynamicProfileViewHolder = (DynamicProfileViewHolder) viewHolder;
            dynamicProfileViewHolder.titleTextView.setText(displayDatas.get(i).key);
            dynamicProfileViewHolder.detailTextView.setText(displayDatas.get(i).value);
        }
    }


    /**
     * The fields are private but still readable by the enclosing class, which reads key and value
     * in populateViewHolder; type and selectable are stored alongside them.
     */
    public static class DisplayData{
        private String key;
        private String value;
        private String type;
        private boolean selectable;

        public DisplayData(String key, String value, String type, boolean selectable) {
            this.key = key;
            this.value = value;
            this.type = type;
            this.selectable = selectable;
        }
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its intermediary.
     * ButterKnife.bind fills the two text fields from the row view, which requires that those
     * fields are not private.
     */
    public class DynamicProfileViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.title_textview)
        TextView titleTextView;

        @Bind(R.id.detail_textview)
        TextView detailTextView;

        public DynamicProfileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
