/*
 * Chooses which image viewer activity an ImageViewerIntent opens. All the extras come from the
 * parent builder.
 */
package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.eko.Activities.ImageViewerActivity;
import com.syvavia.eko.Activities.ImageViewerDeletableActivity;

public class OpenImageViewerIntent extends ImageViewerIntent {

  /**
   * Opens the read-only ImageViewerActivity.
   */
  public OpenImageViewerIntent(Context context) {
    super(context, ImageViewerActivity.class);
  }

  /**
   * Opens ImageViewerDeletableActivity instead of the plain viewer.
   */
  public OpenImageViewerIntent(Context context, boolean isSelf) {
    super(context, ImageViewerDeletableActivity.class);
  }
}
