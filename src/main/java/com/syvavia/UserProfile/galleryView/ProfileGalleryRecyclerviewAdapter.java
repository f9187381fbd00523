/*
 * Shows up to six of a user's photos as square previews loaded with Glide, and opens the image
 * viewer at the photo the user taps. The constructor fills two parallel lists: photoObjects, and
 * images, which holds each photo's image key. addPhoto keeps the two lists in step.
 * onBindViewHolder reads a key by position, while the click handler passes the whole photoObjects
 * list. getItemCount caps the grid at six items whatever the list sizes are.
 */
package com.syvavia.UserProfile.galleryView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Views.SquareImageView;
import com.syvavia.eko.intent.ImageViewerIntent;
import com.syvavia.eko.intent.OpenImageViewerIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<PersonalPhotoObject> photoObjects = new ArrayList<>();
    List<String> images = new ArrayList<>();

    boolean isSelf = false;

    public ProfileGalleryRecyclerviewAdapter(Context mContext, ArrayList<PersonalPhotoObject> photoObjects, boolean isself) {
        this.context = mContext;
        this.isSelf = isself;

        // A null or empty input leaves both lists empty, so the grid shows nothing.
        if(photoObjects != null && photoObjects.size() > 0){
            Log.e("SIZE", "ProfileGalleryRecyclerviewAdapter: " + photoObjects.size());
            // With eight photos, only the first six are copied into this adapter's own list. With
            // six or fewer, the caller's list object itself is kept, so addPhoto also appends to
            // it.
            if (photoObjects.size() > 6){
                List<PersonalPhotoObject> obs = photoObjects.subList(0, 6);
                this.photoObjects.addAll(obs);
            } else {
                this.photoObjects = photoObjects;
            }

            for (PersonalPhotoObject photoObject: this.photoObjects) {
                images.add(photoObject.getImageKey());
            }
        }

        Log.e("SIZE", "ProfileGalleryRecyclerviewAdapter: " + this.photoObjects.size());

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_gallery_recylcerview_item, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryHolder){

        final GalleryHolder galleryHolder = (GalleryHolder) holder;

            // Position indexes straight into images, which matches photoObjects index for index
            // because both are filled in the same order.
            Glide.with(context)
                    .load(ImageUtil.getImageUrlFromId(images.get(position)))
                    .centerCrop()
                    .into(galleryHolder.imageView);

            galleryHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets every stored photo, including any added past six that the
                    // grid doesn't show, and starts at the tapped position.
                    ImageViewerIntent intent = new OpenImageViewerIntent(context, isSelf)
                            .isSelf(isSelf)
                            .addObjects(photoObjects)
                            .startAt(position);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * After addPhoto grows images to seven, this still returns 6, so the seventh photo is never
     * bound, though it still reaches the viewer.
     */
    @Override
    public int getItemCount() {
        // At most six photos are shown
        return images.size() <= 6 ? images.size() : 6;
    }

    // --------------- ViewHolder class ------------------ //

    class GalleryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_preview) SquareImageView imageView;

        public GalleryHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }


    }

    /**
     * Holds a photo's id and key; only the key is read here, to build the preview URL.
     */
    public static class PersonalPhotoObject implements Serializable{
        String imageId;
        String imageKey;

        public PersonalPhotoObject(String imageId, String imageKey) {
            this.imageId = imageId;
            this.imageKey = imageKey;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setImageKey(String imageKey) {
            this.imageKey = imageKey;
        }
    }

    /**
     * Appends to both lists so their indexes stay aligned, then redraws the whole grid. Beyond six
     * photos the visible grid doesn't change.
     */
    public void addPhoto(PersonalPhotoObject photoObject){
        photoObjects.add(photoObject);
        images.add(photoObject.getImageKey());
        notifyDataSetChanged();
    }
}
