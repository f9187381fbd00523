/*
 * Draws a sent image or video message at a size derived from its aspect ratio. render sizes the
 * image view through clampRatio, then picks a source. An image shows a locally stored copy when
 * LocalMediaStore knows one, otherwise the server image. Any other type shows a play icon over a
 * thumbnail taken either from the server or from a frame of the local video. Taps and long presses
 * on the image go to the message listener.
 */
package com.syvavia.thread_.renderer;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvavia.Models.SyncState;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;

public class SentImageRenderer extends SentMessageRenderer<MessageDB> {
    @Bind(com.syvavia.R.id.image)
    ImageView image;
    @Bind(R.id.play_icon)
    ImageView playIcon;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_image_me2, parent, false);
    }

    @Override
    public void render() {
        super.render();
        renderImage(getContent());
    }

    private void renderImage(MessageDB content) {
        // The play icon is reset to hidden on every render because the same views are reused
        // across messages; only the non-image branch shows it again.
        playIcon.setColorFilter(ColorFilters.White());
        playIcon.setVisibility(View.GONE);

        // The box size is written into the existing layout params before any load starts, so the
        // placeholder and the image get the clamped size.
        WidthHeight widthHeight = clampRatio(content.getRatio());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.height = widthHeight.height;
        params.width = widthHeight.width;

        // Any type other than IMAGE falls into the video branch.
        MessageType messageType = MessageType.fromApiString(content.getType());

        if (MessageType.IMAGE.equals(messageType)) {
            // A uri found for the message id means a local copy exists and is shown first.
            final Uri uri = LocalMediaStore.getInstance().getUriForId(content.get_id());
            String url = ImageUtil.getImageUrlFromId(content.getData());
            if (uri != null) {
                Glide.with(getContext())
                        .load(uri)
                        .fitCenter().placeholder(R.drawable.gradient_picture)
                        .into(image);

                // The server image is also fetched into a target that is never displayed; once it
                // is ready, put(uri, null) is called on the store for that uri.
                GlideUtil.
                        load(getContext(), url).
                        fitCenter()
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                LocalMediaStore.getInstance().put(uri, null);
                            }
                        });
            } else {
                // Without a local copy, the server image is loaded straight into the view.
                GlideUtil.
                        load(getContext(), url).
                        fitCenter().placeholder(R.drawable.gradient_picture)
                        .into(image);
            }
        } else {
            playIcon.setColorFilter(ColorFilters.White());
            playIcon.setVisibility(View.VISIBLE);
            // When Synced the thumbnail comes from a server URL resized to the box.
            // Otherwise a frame is decoded from the local video, with no disk cache.
            if (content.getSyncState() == SyncState.Synced) {
                // The thumbnail url is built from the data string plus the clamped width and
                // height.
                Uri serverUri = ImageUtils.appendResizeUrl(content.getData(), widthHeight.width, widthHeight.height);
                GlideUtil.
                        load(getContext(), serverUri.toString()).placeholder(R.drawable.gradient_picture)
                        .fitCenter()
                        .into(image);
            } else {
                // VideoBitmapDecoder(0) takes the frame at time 0, and the file-descriptor decoder
                // wraps it with Glide's bitmap pool.
                VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(0);
                FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder =
                        new FileDescriptorBitmapDecoder(videoBitmapDecoder, Glide.get(getContext()).getBitmapPool(), DecodeFormat.PREFER_ARGB_8888);

                // override makes Glide decode the frame at the box size rather than at the video's
                // full resolution.
                Glide.with(getContext()).load(content.getData())
                        .asBitmap()
                        .videoDecoder(fileDescriptorBitmapDecoder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(widthHeight.width, widthHeight.height)
                        .placeholder(R.drawable.gradient_picture)
                        .fitCenter()
                        .into(image);
            }
        }
    }

    /**
     * Turns an aspect ratio (width over height) into a pixel box of fixed area. A ratio of zero or
     * below becomes 1, and the ratio is then clamped to 0.7..2.75. Height is sqrt(area / ratio)
     * and width is ratio times height, so the area is defaultDimen squared. If the width passes
     * maxImageDimen it is cut to that and the height scaled by the same factor; otherwise the
     * height is checked the same way. With a default of 200 and a maximum of 300, ratio 2.75 gives
     * 331.7 × 120.6, scaled by 0.904 to 300 × 109; ratio 0.7 stays 167 × 239.
     */
    @Deprecated
    private WidthHeight clampRatio(double ratio) {

        if (ratio <= 0) {
            ratio = 1;
        }
        if (ratio < 0.7) {
            ratio = 0.7;
        } else if (ratio > 2.75) {
            ratio = 2.75;
        }

        double defaultDimen = getContext().getResources().getDimensionPixelOffset(R.dimen.image_in_thread_default_dimen);
        double maxImageDimen = getContext().getResources().getDimensionPixelOffset(R.dimen.image_in_thread_max_dimen);
        double preferredArea = defaultDimen * defaultDimen;


        double targetHeight = Math.sqrt(preferredArea / ratio);
        double targetWidth = ratio * targetHeight;

        if (targetWidth > maxImageDimen) {
            double scaleFactor = maxImageDimen / targetWidth;
            targetWidth = maxImageDimen;
            targetHeight *= scaleFactor;
        } else if (targetHeight > maxImageDimen) {
            double scaleFactor = maxImageDimen / targetHeight;
            targetHeight = maxImageDimen;
            targetWidth *= scaleFactor;
        }

        targetWidth = Math.floor(targetWidth);
        targetHeight = Math.floor(targetHeight);

        return new WidthHeight((int) targetWidth, (int) targetHeight);
    }

    @OnClick(com.syvavia.R.id.image)
    void onClick() {
        // With no listener set, a tap does nothing.
        if (messageListener != null) {
            messageListener.onClick(getContent());
        }
    }

    /**
     * Returning true consumes the long press, so no click follows on release.
     */
    @OnLongClick(com.syvavia.R.id.image)
    boolean onLongClick() {
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        return true;
    }

    /**
     * Holds the pixel width and height from clampRatio, used for the image layout params, the
     * resize url and the video thumbnail override.
     */
    @Deprecated
    private static final class WidthHeight {
        int width;
        int height;

        public WidthHeight(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
