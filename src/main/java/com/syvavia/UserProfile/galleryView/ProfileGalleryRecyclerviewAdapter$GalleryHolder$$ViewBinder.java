/*
 * Puts the gallery item's image_preview view into its holder's imageView field on bind, and clears
 * that field on unbind. findRequiredView fails if the layout has no image_preview view.
 */
package com.syvavia.UserProfile.galleryView;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.SquareImageView;

public class ProfileGalleryRecyclerviewAdapter$GalleryHolder$$ViewBinder<T extends ProfileGalleryRecyclerviewAdapter.GalleryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_preview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_preview, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    // Drops the holder's reference to the view.
    target.imageView = null;
  }
}
