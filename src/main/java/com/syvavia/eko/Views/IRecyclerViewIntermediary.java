/*
 * Contract through which a RecyclerView adapter can delegate view types, holder creation, binding,
 * item lookup and item count to another object.
 */
package com.syvavia.eko.Views;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IRecyclerViewIntermediary {
    int getItemViewType(int position);
    RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);
    void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position);
    Object getItem(int position);
    int getItemCount();
}
