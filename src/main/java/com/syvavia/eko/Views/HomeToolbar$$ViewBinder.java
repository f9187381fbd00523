/*
 * Binds the toolbar's logo view: bind finds the required logo_imageView under source and casts it
 * into target.logoImageView, and unbind clears that field.
 */
package com.syvavia.eko.Views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class HomeToolbar$$ViewBinder<T extends com.syvavia.eko.Views.HomeToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_imageView, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logo_imageView, "field 'logoImageView'");
  }

  @Override public void unbind(T target) {
    target.logoImageView = null;
  }
}
