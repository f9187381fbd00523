/*
 * Adds the required footer layout, which holds the preview's action button, to the viewer binding.
 * On unbind it clears that field after the viewer fields.
 */
package com.syvavia.eko.Activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import com.syvavia.eko.R;

public class ImagePreviewActivity$$ViewBinder<T extends ImagePreviewActivity> extends BaseImageViewerActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_viewer_footer_layout, "field 'mFooter'");
    target.mFooter = finder.castView(view, R.id.image_viewer_footer_layout, "field 'mFooter'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mFooter = null;
  }
}
