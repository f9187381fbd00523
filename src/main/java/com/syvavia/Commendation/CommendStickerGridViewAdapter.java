/*
 * Fills a grid with one sticker image per commendation type. Each cell's drawable state gains
 * checked when the grid marks its position checked, so the checked background follows the
 * selection. The image is loaded from the URL for that type.
 */
package com.syvavia.Commendation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvavia.Models.Commendation;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.ArrayList;

public class CommendStickerGridViewAdapter extends BaseAdapter {
    Realm realm;
    Context context;
    private final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private ArrayList<String> types;
    private int height;

    public CommendStickerGridViewAdapter(Context context, Realm realm) {
        super();
        this.context = context;
        this.realm = realm;

        types = Commendation.commendationTypes();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new view is built on each call, and each reads its checked state from the parent list
        // whenever its drawable state is rebuilt.
        ImageView view = new ImageView(context) {
            @Override
            public int[] onCreateDrawableState(int extraSpace) {
                // Asks for one extra state slot, which the merged checked state fills.
                int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

                if (((AbsListView) parent).isItemChecked(position)) {
                    mergeDrawableStates(drawableState, CHECKED_STATE_SET);
                }

                return drawableState;
            }
        };
        int padding = Utilities.dp(16, context);
        view.setPadding(0, padding, 0, padding);
        view.setBackgroundResource(R.drawable.bg_checked_sticker);

        // A height of 0 means none was set, so the cell keeps default layout params.
        if(height != 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            ));
        }

        GlideUtil.load(context, Commendation.urlForType(realm, getItem(position))).into(view);

        return view;
    }

    /**
     * Only cells created after this call use the new height, so set it before the grid builds its
     * cells.
     */
    public void setCellHeight(int height) {
        this.height = height;
    }
}
