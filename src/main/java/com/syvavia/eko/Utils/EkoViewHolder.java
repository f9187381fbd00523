package com.syvavia.eko.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * RecyclerView holder that binds its subclass's @Bind fields from the item view, so subclasses
 * only declare them.
 */
public class EkoViewHolder extends RecyclerView.ViewHolder {

    public EkoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
