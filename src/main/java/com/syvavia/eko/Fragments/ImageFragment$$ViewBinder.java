/*
 * Assigns the PhotoView with id imageview to the fragment's mImageView field on bind and sets the
 * field to null on unbind.
 */
package com.syvavia.eko.Fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment$$ViewBinder<T extends ImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Fails with the quoted field name if the layout has no imageview id.
    view = (View) finder.findRequiredView(source, R.id.imageview, "field 'mImageView'");
    target.mImageView = (PhotoView) finder.castView(view, R.id.imageview, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
