/*
 * Lays out the sticker grid on top with weight 1, so it fills whatever height the window leaves
 * above a horizontally scrolling row of pack tabs. Both are filled from StickerManager's catalogue
 * when the view is built. A tab tap calls showPack, which gives the grid a fresh
 * StickerViewAdapter for that pack and recolours the tabs. The adapter passes sticker taps on to
 * the listener given to the constructor. measureStickerPopupHeight lets callers size the window
 * that holds this view.
 */
package com.syvavia.Sticker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.MeasureUtil;

import java.util.List;

/**
 * Sticker keyboard: a grid of the current pack's stickers above a row of pack names (shown only
 * when there is more than one pack). A tap on a sticker goes to the listener as "pack/file".
 */
public class StickerKeyboardView extends LinearLayout {

    private static final int COLUMNS = 4;

    private final GridView grid;
    private final LinearLayout packRow;
    private final StickerViewAdapter.StickerKeyboardListener listener;
    private final int cellSize;
    private StickerViewAdapter adapter;

    public StickerKeyboardView(Context context, int width, StickerViewAdapter.StickerKeyboardListener listener) {
        super(context);
        this.listener = listener;
        // Integer division splits the given width into equal cells, e.g. a width of 1080 gives
        // cells of 270 px; any remainder is dropped.
        this.cellSize = width / COLUMNS;
        setOrientation(VERTICAL);

        grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        packRow = new LinearLayout(context);
        // The tab row sits inside a horizontal scroll view, so many packs can scroll sideways
        // instead of being squeezed into the width.
        HorizontalScrollView packScroll = new HorizontalScrollView(context);
        packScroll.addView(packRow);
        addView(packScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<String> packs = StickerManager.getInstance().getPackageName();
        for (int i = 0; i < packs.size(); i++) {
            // Each tab keeps its own copy of the index, so a tap opens the pack at the same
            // position in the catalogue list.
            final int pack = i;
            TextView tab = new TextView(context);
            tab.setText(packs.get(i));
            tab.setGravity(Gravity.CENTER);
            int padding = MeasureUtil.dpToPx(context, 12);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPack(pack);
                }
            });
            packRow.addView(tab);
        }
        // With an empty catalogue no pack is shown and the grid keeps no adapter.
        packScroll.setVisibility(packs.size() > 1 ? VISIBLE : GONE);
        if (!packs.isEmpty()) {
            showPack(0);
        }
    }

    /**
     * Two fifths of the screen height.
     */
    public static int measureStickerPopupHeight(Context context) {
        // Multiplying before dividing avoids 2 / 5 rounding to 0; a 1920 px tall screen gives 768
        // px.
        return context.getResources().getDisplayMetrics().heightPixels * 2 / 5;
    }

    private void showPack(int pack) {
        // Every pack switch creates a new adapter, so a highlighted sticker from the previous pack
        // is not carried over.
        adapter = new StickerViewAdapter(getContext(), pack);
        adapter.setDelegate(listener);
        adapter.setCellSize(cellSize);
        grid.setAdapter(adapter);
        // Tab order matches pack order, so child i is the tab of pack i and only the shown pack's
        // tab gets the action colour.
        for (int i = 0; i < packRow.getChildCount(); i++) {
            ((TextView) packRow.getChildAt(i)).setTextColor(i == pack ? CustomNetworkValues.ActionColor() : getResources().getColor(R.color.secondary_text));
        }
    }

    /**
     * Removes the highlight from the last tapped sticker.
     */
    public void clearSelectSticker() {
        // The adapter is null until a pack has been shown, e.g. with an empty catalogue.
        if (adapter != null) {
            adapter.setCurrentSelectId(-1);
        }
    }
}
