/*
 * Shows a grid of image thumbnails backed by a list of ImageObject entries, each holding a remote
 * image id, an optional local uri string and a loading flag. An upload first adds an entry with
 * addLoadingImage, and addImageUrl later gives the newest entry its id and clears its flag.
 * Binding loads the local uri and then the remote id into the same view, toggles the progress bar
 * and delete button, and wires the delete and open-viewer clicks. getAttachment turns the whole
 * list into attachments for posting.
 */
package com.syvavia.unlock.topic;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syvavia.Models.ThreadAttachment;
import com.syvavia.Models.ThreadAttachmentDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Views.SquareImageView;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.eko.intent.ImageViewerIntent;
import com.syvavia.eko.intent.OpenImageViewerIntent;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ImageObject> images = new ArrayList<>();
    Context context;
    OnImageChangeListener onImageChangeListener;
    boolean deletable = true;

    public ImagePreviewRecyclerviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds entries from stored attachments: each attachment's data becomes the image id, with
     * no local uri and the loading flag off.
     */
    public ImagePreviewRecyclerviewAdapter(Context context, RealmList<ThreadAttachmentDB> attachments) {
        this.context = context;
        for (ThreadAttachmentDB attachment : attachments) {
            images.add(new ImageObject(attachment.getData(), null, false));
        }
    }


    /**
     * Keeps the caller's list itself rather than a copy, so removals made through the delete
     * button also change that list.
     */
    public ImagePreviewRecyclerviewAdapter(Context context, ArrayList<ImageObject> imageObjects) {
        this.context = context;
        this.images = imageObjects;
    }

    public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
        this.onImageChangeListener = onImageChangeListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * Builds one attachment per entry from its image id. It covers the full list, including items
     * past the three shown and entries still loading.
     */
    public List<ThreadAttachmentDB> getAttachment() {
        List<ThreadAttachmentDB> attachmentDBs = new RealmList<>();
        for (ImageObject image : images) {
            attachmentDBs.add(ThreadAttachment.createAttachment(image.getImageId()));
        }
        return attachmentDBs;
    }

    /**
     * The new entry has no id yet. isAnimating becomes its loading flag, which keeps the progress
     * bar visible and the delete button hidden while set.
     */
    public void addLoadingImage(String uri, boolean isAnimating) {
        images.add(new ImageObject("", uri, isAnimating));
        notifyDataSetChanged();
    }

    /**
     * Assumes the finished upload belongs to the most recently added entry; on an empty list
     * nothing happens.
     */
    public void addImageUrl(String id) {
        if (images.size() > 0) {
            images.get(images.size() - 1).setImageId(id);
            images.get(images.size() - 1).setLoading(false);
            notifyDataSetChanged();
        }
    }

    /**
     * The index must lie within the list, or ArrayList.remove throws; notifyItemRemoved lets the
     * grid animate just that slot.
     */
    public void removeItem(int index) {
        images.remove(index);
        notifyItemRemoved(index);
    }

    public ArrayList<ImageObject> getImages() {
        return images;
    }

    /**
     * Ids are in list order, so the holder position passed to startAt indexes into this list.
     */
    private ArrayList<String> getImageUrls() {
        ArrayList<String> list = new ArrayList<>();
        if (images.size() > 0) {
            for (ImageObject imageObject : images) {
                list.add(imageObject.getImageId());
            }
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_gallery_recylcerview_item, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryHolder) {
            final GalleryHolder galleryHolder = (GalleryHolder) holder;
            // Entries with a local uri show it first; an entry built from an attachment has no uri
            // and skips this block.
            if (images.get(position).getUri() != null) {
                Glide.with(context).load(images.get(position).getUri()).centerCrop().into(galleryHolder.imageView);
                if (images.get(position).isLoading) {
                    galleryHolder.progressBar.setVisibility(View.VISIBLE);
                    galleryHolder.deleteButton.setVisibility(View.GONE);
                    galleryHolder.itemView.findViewById(R.id.image_delete_word).setVisibility(View.GONE);
                } else {
                    // Once loading has ended, the old bitmap is cleared before reloading and the
                    // delete controls come back. Example: after addImageUrl an entry has a uri, an
                    // id and loading false, so this branch runs and the id load below then
                    // replaces the image.
                    galleryHolder.imageView.setImageBitmap(null);
                    Glide.with(context).load(images.get(position).getUri()).centerCrop().into(galleryHolder.imageView);
                    galleryHolder.progressBar.setVisibility(View.GONE);
                    galleryHolder.deleteButton.setVisibility(View.VISIBLE);
                    galleryHolder.itemView.findViewById(R.id.image_delete_word).setVisibility(View.VISIBLE);
                }
            }
            // Runs after the uri load, so when an entry has both, this later request for the
            // remote image into the same view wins.
            if (images.get(position).getImageId() != null && !images.get(position).getImageId().isEmpty()) {
                Glide.with(context).load(ImageUtil.getImageUrlFromId(images.get(position).getImageId())).centerCrop().into(galleryHolder.imageView);
            }
            galleryHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, since earlier removals shift it.
                    // NO_POSITION means the holder is no longer tied to an item, so the click is
                    // dropped.
                    int clickedPosition = galleryHolder.getAdapterPosition();
                    if (clickedPosition != RecyclerView.NO_POSITION) {
                        removeItem(clickedPosition);
                        if (onImageChangeListener != null) {
                            onImageChangeListener.onImageRemove();
                        }
                    }
                }
            });
            galleryHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer over every image id, starting at this holder's position at
                    // click time, as earlier removals shift the one it was bound with.
                    ImageViewerIntent intent = new OpenImageViewerIntent(context).add(getImageUrls()).startAt(galleryHolder.getAdapterPosition());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at three items. With five images only the first three are shown, while
        // getImages and getAttachment still hold all five.
        return images == null ? 0 : images.size() > 3 ? 3 : images.size();
    }

    public interface OnImageChangeListener {
        void onImageRemove();
    }

    /**
     * ButterKnife.bind in the constructor fills the four annotated fields through the generated
     * ViewBinder for this holder.
     */
    class GalleryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.container)
        ViewGroup container;
        @Bind(R.id.image_preview)
        SquareImageView imageView;
        @Bind(R.id.image_delete_button)
        ImageView deleteButton;
        @Bind(R.id.image_progressbar)
        TintedProgressBar progressBar;

        public GalleryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Serializable so a list of these can travel in an Intent extra. The uri is kept as a string
     * and parsed on each getUri call, returning null when unset.
     */
    public static class ImageObject implements Serializable {
        String imageId;
        String uri;
        boolean isLoading;

        public ImageObject(String id, String uri, boolean isLoading) {
            this.imageId = id;
            this.uri = uri;
            this.isLoading = isLoading;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public Uri getUri() {
            return uri != null ? Uri.parse(uri) : null;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            isLoading = loading;
        }
    }
}
