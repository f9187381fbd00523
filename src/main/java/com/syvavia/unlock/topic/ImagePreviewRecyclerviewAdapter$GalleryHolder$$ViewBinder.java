/*
 * Copies the four views of a gallery grid item into a GalleryHolder's fields. bind looks each one
 * up by resource id, casts it to the field's declared type and stores it, and unbind clears the
 * same four fields.
 */
package com.syvavia.unlock.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ImagePreviewRecyclerviewAdapter$GalleryHolder$$ViewBinder<T extends ImagePreviewRecyclerviewAdapter.GalleryHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids makes binding fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.image_preview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_preview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.image_delete_button, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.image_delete_button, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.image_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.image_progressbar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.deleteButton = null;
    target.container = null;
    target.progressBar = null;
  }
}
