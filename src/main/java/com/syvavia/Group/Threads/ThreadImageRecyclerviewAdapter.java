/*
 * Shows image messages of a thread as thumbnails and opens the thread search result screen at that
 * message when a thumbnail is tapped. The constructor copies into a new list only the messages not
 * flagged as deleted. Adapter positions therefore index that filtered list, not the caller's list.
 * Each bound holder loads its image through Glide, using the message's data as an image id, and
 * gets its click listener.
 */
package com.syvavia.Group.Threads;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.MessageDB;
import com.syvavia.Thread.SearchThreadResultActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Views.SquareImageView;

import io.realm.RealmList;

public class ThreadImageRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RealmList<MessageDB> threadImages;
    Context context;

    public ThreadImageRecyclerviewAdapter(Context context, RealmList<MessageDB> threadImages) {
        this.context = context;

        // A fresh list leaves the source list unchanged. For example, one deleted message among
        // five gives four items.
        this.threadImages = new RealmList<MessageDB>();
        for (MessageDB threadImage : threadImages) {
            if (!threadImage.isDeleted())
                this.threadImages.add(threadImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_gallery_recylcerview_item, parent, false);

        // There is a single view type, so every holder is a GalleryHolder.
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof GalleryHolder) {
            GalleryHolder galleryHolder = (GalleryHolder) holder;
            // The message data is turned into an image URL. The dark background color serves as
            // both placeholder and error image.
            GlideUtil.load(context, ImageUtil.getImageUrlFromId(threadImages.get(position).getData()))
                    .fitCenter()
                    .error(context.getResources().getDrawable(R.color.app_dark_bg))
                    .placeholder(context.getResources().getDrawable(R.color.app_dark_bg))
                    .into(galleryHolder.imageView);

            // The listener captures the bound position and reads the item again at click time.
            galleryHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchThreadResultActivity.class);
                    // The thread id and message id let the opened screen locate this message.
                    intent.putExtra("com.syvavia.eko.THREAD_ID", threadImages.get(position).getTid());
                    intent.putExtra("com.syvavia.eko.MESSAGE_ID", threadImages.get(position).get_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return threadImages != null ? threadImages.size() : 0;
    }


    /**
     * Its imageView field is filled by ButterKnife.bind in the constructor.
     */
    class GalleryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_preview)
        SquareImageView imageView;

        public GalleryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
