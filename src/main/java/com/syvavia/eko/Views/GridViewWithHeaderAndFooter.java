/*
 * Lays footers out as full-width rows by wrapping whatever adapter is set in a FooterAdapter. That
 * adapter pads the item count to whole rows and maps each later position to a footer cell or an
 * empty filler. addFooterView puts each footer in a FullWidthLayout, which measures at the grid's
 * inner width. The footer list and the column count are shared with the adapter, which is told to
 * refresh when either changes, so footers can be added before or after setAdapter.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with footer rows below the items. Each footer takes a row of its own, drawn across the
 * full width: the adapter is wrapped so the last item row is filled with empty cells, and each
 * footer is the first cell of its row with empty cells after it.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private static class FooterInfo {
        final View view;
        final Object data;
        final boolean selectable;

        FooterInfo(View view, Object data, boolean selectable) {
            this.view = view;
            this.data = data;
            this.selectable = selectable;
        }
    }

    /**
     * FooterAdapter reads this list on every count and lookup; footer n is found at index offset /
     * columns, in the order the footers were added.
     */
    private final List<FooterInfo> footers = new ArrayList<>();
    private FooterAdapter footerAdapter;
    /**
     * Set by setNumColumns, which GridView's constructor already calls.
     */
    private int requestedNumColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * data is what getItemAtPosition returns for the footer; a footer that is not selectable
     * never reaches the item click listener.
     */
    public void addFooterView(View v, Object data, boolean isSelectable) {
        // The grid lays out the container, not v itself, and the container widens itself to the
        // full row when measured.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        footers.add(new FooterInfo(container, data, isSelectable));
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerAdapter != null) {
            // Unregisters from the previous adapter so that its changes no longer refresh the
            // discarded wrapper.
            footerAdapter.detach();
        }
        // A null adapter is passed through as null, which clears the grid.
        footerAdapter = adapter != null ? new FooterAdapter(adapter) : null;
        super.setAdapter(footerAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Stored so that columns() can use the requested count; AUTO_FIT and other non-positive
        // values fall back to getNumColumns.
        requestedNumColumns = numColumns;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // Math.max keeps the divisor at 1 or more, so paddedItemCount and footerAt never divide by
        // zero.
        return requestedNumColumns > 0 ? requestedNumColumns : Math.max(1, getNumColumns());
    }

    /**
     * Measures its content at the grid's inner width instead of the column width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // When the grid has no positive inner width yet, the column's own width spec is kept
            // unchanged.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Items of the wrapped adapter, then empty cells up to the end of the row, then one row per
     * footer.
     */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Forwards the wrapped adapter's change events as this adapter's own, so the grid recounts
         * the padding and the footer positions.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void detach() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int paddedItemCount() {
            int columns = columns();
            // Rounds up to a whole number of rows: 7 items in 3 columns gives (7 + 2) / 3 * 3 = 9.
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        /**
         * The footer shown at this position, or null for an item or an empty cell.
         */
        private FooterInfo footerAt(int position) {
            // With 9 padded cells and 3 columns, position 12 gives offset 3, which is footer 1,
            // and position 10 gives offset 1, which is an empty cell.
            int offset = position - paddedItemCount();
            if (offset < 0 || offset % columns() != 0) {
                return null;
            }
            return footers.get(offset / columns());
        }

        @Override
        public int getCount() {
            // Without footers no padding is added. With footers, each one adds a full row of
            // cells: 7 items, 3 columns and 2 footers give 9 + 6 = 15.
            return footers.isEmpty() ? adapter.getCount() : paddedItemCount() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Filler positions between the real item count and the padded count fall through to
            // footerAt and return null.
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            FooterInfo footer = footerAt(position);
            return footer != null ? footer.data : null;
        }

        @Override
        public long getItemId(int position) {
            // Footers and fillers share the id -1.
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Footer and filler cells use the negative types below, so they add nothing to this
            // count.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // Both negative types keep these views out of AbsListView's recycler, so footer and
            // filler views are never handed to the wrapped adapter as convertView.
            return footerAt(position) != null ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Fillers and unselectable footers are disabled, so the grid has to ask isEnabled for
            // each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < adapter.getCount()) {
                return adapter.isEnabled(position);
            }
            FooterInfo footer = footerAt(position);
            return footer != null && footer.selectable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            FooterInfo footer = footerAt(position);
            if (footer != null) {
                // A footer is the same container instance every time it is shown.
                return footer.view;
            }
            // Fillers are never recycled, so each padding cell gets a new zero-height view.
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return empty;
        }
    }
}
