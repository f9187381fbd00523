/*
 * Renders a received image or video message as a thumbnail sized from the message's aspect ratio.
 * renderImage first computes a bounded width and height with clampRatio and writes them into the
 * image's layout params. It then picks a load path by message type: images load by URL built from
 * their id, synced videos load a resized copy by URL, and other videos have a frame decoded from
 * the message data. The play icon shows only on the non-image paths, and taps on the image go to
 * the message listener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.syvavia.Models.SyncState;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

public class ReceivedImageRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.image) ImageView image;
  @Bind(com.syvavia.eko.R.id.play_icon) ImageView playIcon;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(com.syvavia.eko.R.layout.message_image_someone2, parent, false);
  }

  @Override public void render() {
    super.render();
    renderImage(getContent());
  }

  @Override protected void hookListeners(View rootView) {
    super.hookListeners(rootView);
  }

  private void renderImage(MessageDB content) {
    WidthHeight widthHeight = clampRatio(content.getRatio());
    // The cast requires the image's parent to be a RelativeLayout; the params object is changed in
    // place.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
    layoutParams.height = widthHeight.height;
    layoutParams.width = widthHeight.width;

    MessageType messageType = MessageType.fromApiString(content.getType());
    // Any type other than IMAGE, including one that fromApiString does not recognise, takes the
    // video branch.
    if (MessageType.IMAGE.equals(messageType)) {
      playIcon.setColorFilter(ColorFilters.White());
      playIcon.setVisibility(View.GONE);
      GlideUtil.load(getContext(), ImageUtil.getImageUrlFromId(content.getData()))
          .fitCenter()
          .placeholder(com.syvavia.eko.R.drawable.gradient_picture)
          .into(image);
    } else {
      playIcon.setColorFilter(ColorFilters.White());
      playIcon.setVisibility(View.VISIBLE);
      // Synced loads a resized copy by URL; otherwise a frame is decoded from the video data
      if (content.getSyncState() == SyncState.Synced) {
        Uri uri =
            ImageUtils.appendResizeUrl(content.getData(), widthHeight.width, widthHeight.height);
        GlideUtil.load(getContext(), uri.toString())
            .placeholder(com.syvavia.eko.R.drawable.gradient_picture)
            .fitCenter()
            .into(image);
      } else {
        // VideoBitmapDecoder(0) takes the frame at time zero. Disk caching is switched off for
        // this path, and override makes Glide decode the frame at the computed box size.
        FileDescriptorBitmapDecoder mBitmapDecoder =
            new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(0),
                Glide.get(getContext()).getBitmapPool(), DecodeFormat.PREFER_ARGB_8888);

        Glide.with(getContext())
            .load(content.getData())
            .asBitmap()
            .videoDecoder(mBitmapDecoder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(widthHeight.width, widthHeight.height)
            .placeholder(com.syvavia.eko.R.drawable.gradient_picture)
            .fitCenter()
            .into(image);
      }
    }
  }

  @Deprecated
  private WidthHeight clampRatio(double ratio) {
    // A non-positive ratio falls back to square. Every ratio is then clamped into 0.7 to 2.75
    // before sizing.
    if (ratio <= 0) {
      ratio = 1;
    }
    if (ratio < 0.7) {
      ratio = 0.7;
    } else if (ratio > 2.75) {
      ratio = 2.75;
    }

    double defaultDimen = getContext().getResources()
        .getDimensionPixelOffset(com.syvavia.eko.R.dimen.image_in_thread_default_dimen);
    double maxImageDimen =
        getContext().getResources().getDimensionPixelOffset(com.syvavia.eko.R.dimen.image_in_thread_max_dimen);
    double preferredArea = defaultDimen * defaultDimen;
    // The box keeps the area of a defaultDimen square, so height is defaultDimen divided by the
    // square root of the ratio. For example, with defaultDimen 200, max 300 and ratio 2.75, height
    // is about 120.6 and width about 331.7. The width is over 300, so it becomes 300 and the
    // height scales by 0.904 to about 109.
    double height = Math.sqrt(preferredArea / ratio);
    double width = height * ratio;
    if (width > maxImageDimen) {
      double scalingFactor = maxImageDimen / width;
      width = maxImageDimen;
      height = height * scalingFactor;
    } else if (height > maxImageDimen) {
      double scalingFactor = maxImageDimen / height;
      height = maxImageDimen;
      width = width * scalingFactor;
    }
    // Both sides are floored before the int cast, so the box never rounds up past the cap.
    height = Math.floor(height);
    width = Math.floor(width);

    return new WidthHeight((int) width, (int) height);
  }

  @Deprecated
  private static final class WidthHeight {
    /**
     * Pixel sizes that renderImage copies into the layout params and the resize URL.
     */
    int width;
    int height;

    public WidthHeight(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  @OnClick({ R.id.image }) void onClick() {
    // Taps are ignored while no listener is set.
    if (messageListener != null) messageListener.onClick(getContent());
  }
}
