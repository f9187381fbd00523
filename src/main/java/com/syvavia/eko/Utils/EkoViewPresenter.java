/*
 * Abstract base whose default createViewHolder wraps the parent in an EkoViewHolder.
 */
package com.syvavia.eko.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class EkoViewPresenter {

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new EkoViewHolder(parent);
    }

}
