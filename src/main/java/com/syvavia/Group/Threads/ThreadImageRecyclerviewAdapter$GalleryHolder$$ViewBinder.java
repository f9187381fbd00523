/*
 * Binds the image_preview view from a GalleryHolder's item layout into its imageView field, and
 * clears that field again on unbind.
 */
package com.syvavia.Group.Threads;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.SquareImageView;

public class ThreadImageRecyclerviewAdapter$GalleryHolder$$ViewBinder<T extends ThreadImageRecyclerviewAdapter.GalleryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with a message naming the field if the id is absent, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.image_preview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_preview, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
