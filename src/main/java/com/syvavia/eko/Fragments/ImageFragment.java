/*
 * Shows one image in a zoomable PhotoView. The image id comes from the arguments and is converted
 * into a large-size URL, which Glide loads into the view. When the thumbnail flag is set, the same
 * id converted without a size is loaded as a thumbnail request alongside the large one.
 */
package com.syvavia.eko.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.bumptech.glide.BitmapRequestBuilder;
import com.syvavia.App.EkoFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment extends EkoFragment {

  public static final String EXTRA_IMAGE_URL = "com.ekocustom.pim.intent.extra.image.url";
  public static final String EXTRA_SHOW_THUMBNAIL = "com.ekocustom.pim.intent.extra.show.thumbnail";

  @Bind(R.id.imageview) PhotoView mImageView;

  @Override protected int getFragmentLayoutRes() {
    return R.layout.fragment_image;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The load at the end writes into mImageView, so the view is created before the arguments are
    // read.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    Bundle args = getArguments();
    // With no arguments, the view is returned with no image requested.
    if (args != null) {
      String url = args.getString(EXTRA_IMAGE_URL);
      // The thumbnail is off when the flag is absent.
      boolean showThumbnail = args.getBoolean(EXTRA_SHOW_THUMBNAIL, false);
      String thumbUrl = ImageUtil.getImageUrlFromId(url);
      String fullUrl = ImageUtil.getImageUrlFromId(url, ImageUtil.ImageSize.LARGE);
      Timber.e("Viewing image id: %s\n\tthumb: %s\n\tfull: %s", url, thumbUrl, fullUrl);
      BitmapRequestBuilder fullLoad =
          GlideUtil.load(this, fullUrl);
      if (showThumbnail) {
        // Glide shows the thumbnail request's result until the large image is ready.
        fullLoad.thumbnail(GlideUtil.load(this, thumbUrl));
      }
      fullLoad.into(mImageView);
    }
    return view;
  }
}
