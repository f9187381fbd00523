/*
 * Binds the four views of one gallery cell to the fields of an ImageViewHolder. bind looks up each
 * id in the source view and casts it to the field's type, passing a field description for the
 * error raised when the id is missing or has the wrong type. unbind clears the same four fields.
 */
package com.syvavia.Group.Media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ImageGalleryViewAdapter$ImageViewHolder$$ViewBinder<T extends ImageGalleryViewAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.image_preview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_preview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.file_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.file_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.footer_video, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.footer_video, "field 'relativeLayout'");
  }

  /**
   * Clearing the fields stops the holder from referencing views of a discarded layout.
   */
  @Override public void unbind(T target) {
    target.imageContainer = null;
    target.imageView = null;
    target.fileName = null;
    target.relativeLayout = null;
  }
}
