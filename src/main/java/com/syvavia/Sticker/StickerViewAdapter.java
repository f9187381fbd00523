/*
 * Feeds a grid of square sticker cells for one sticker pack held by StickerManager. Each cell
 * loads its image through a Glide request built from the pack name and the sticker's file entry. A
 * tap reports that path to the delegate and moves the highlight to the tapped cell. The adapter
 * redraws itself on each selection.
 */
package com.syvavia.Sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;

import timber.log.Timber;

public class StickerViewAdapter extends BaseAdapter {
    private static final String TAG = "STICKER_ADAPTER";

    /**
     * Index into StickerManager's package name list and package data lists, and fixed at
     * construction.
     */
    private int currentPackIdx = 0;
    /**
     * -1 leaves every cell unhighlighted until a sticker is tapped.
     */
    private int currentSelectId = -1;
    /**
     * Cell width and height in pixels; it is 0 until setCellSize is called, so the caller must set
     * it before the first getView.
     */
    private int size;
    private Context context;

    public interface StickerKeyboardListener {
        void didSelectSticker(String stickerPath);
    }


    private StickerKeyboardListener delegate;



    public StickerViewAdapter(Context context, int packageId) {
        super();
        this.context = context;
        currentPackIdx = packageId;
    }

    public void setDelegate(StickerKeyboardListener delegate) {
        this.delegate = delegate;
    }
    public StickerKeyboardListener getDelegate() {
        return delegate;
    }
    /**
     * Joins the pack name and the sticker entry, so pack "cats" with entry "smile.png" at this
     * position gives "cats/smile.png".
     */
    public String makePathFromPos(int position) {
        String path = StickerManager.getInstance().getPackageName().get(currentPackIdx)+ "/" + StickerManager.getInstance().getPackageData(currentPackIdx).get(position);
        Timber.d("Path = %s", path + "");
        return path;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh views are inflated, bound and sized; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.view_sticker, parent, false);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            // Passing size for both width and height makes each cell square.
            AbsListView.LayoutParams rootParam = new AbsListView.LayoutParams(size, size);
            convertView.setLayoutParams(rootParam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled views carry the previous cell's background, so both branches must run on every
        // bind.
        if (currentSelectId == position) {
            holder.sticker.setBackgroundResource(R.drawable.sticker_background_select);
        } else {
            holder.sticker.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        // The listener is replaced on every bind because a recycled view now shows a different
        // position.
        holder.sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delegate is not null-checked, so setDelegate must be called before the user can
                // tap a sticker.
                delegate.didSelectSticker(makePathFromPos(position));
                setCurrentSelectId(position);
            }
        });

        // The progress bar is shown again on every bind and is passed into the Glide request
        // builder along with the sticker path.
        holder.progress.setVisibility(View.VISIBLE);
        StickerManager.getGlideRequestBuilder(context,makePathFromPos(position), holder.progress).into(holder.sticker);
        return convertView;
    }

    public void setCellSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        // The item count is the number of entries in the current pack's data list.
        return StickerManager.getInstance().getPackageData(currentPackIdx).size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * notifyDataSetChanged makes the grid call getView again, which moves the highlight to the new
     * position.
     */
    public void setCurrentSelectId(int id) {
        currentSelectId = id;
        notifyDataSetChanged();
    }



    class ViewHolder {
        @Bind(R.id.progress)
        ProgressBar progress;

        @Bind(com.syvavia.R.id.image)
        ImageView sticker;

        public ViewHolder() {
        }
    }
}
