/*
 * Shows footer views after the intermediary's items. Positions below the intermediary's count go
 * to it for view type, holder creation and binding, and every later position is a footer. Each
 * footer gets its own view type, from which onCreateViewHolder recovers the footer's index. With a
 * GridLayoutManager, a span lookup makes each footer as wide as the span count.
 */
package com.syvavia.eko.Views;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter showing the intermediary's items followed by footer views. Footers take a
 * whole row in a GridLayoutManager.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer n has view type FOOTER_TYPE - n, far below any type the intermediary uses.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final IRecyclerViewIntermediary intermediary;
    private final List<View> footers = new ArrayList<>();

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        this.intermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This lookup replaces any lookup already set on the manager, and each item
                    // gets exactly one span.
                    return isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addFooter(View footer) {
        footers.add(footer);
        // The new footer is always at the last position, so only that one insertion is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    private boolean isFooter(int position) {
        return position >= intermediary.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position)
                ? FOOTER_TYPE - (position - intermediary.getItemCount())
                : intermediary.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are FOOTER_TYPE or below, so FOOTER_TYPE - viewType gives the footer's
        // index back; for example, FOOTER_TYPE - 2 gives 2.
        if (viewType <= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footers.get(FOOTER_TYPE - viewType)) {
            };
        }
        return intermediary.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders wrap views that are already built, so they need no binding.
        if (!isFooter(position)) {
            intermediary.populateViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return intermediary.getItemCount() + footers.size();
    }
}
