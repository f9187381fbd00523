/*
 * Finds the sticker cell's progress bar and image views in the source view and stores them on the
 * holder's fields, and clears both fields on unbind.
 */
package com.syvavia.Sticker;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class StickerViewAdapter$ViewHolder$$ViewBinder<T extends StickerViewAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the view is absent, so the cell
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    // The image id comes from com.syvavia.R, while the progress id comes from com.syvavia.eko.R.
    view = finder.findRequiredView(source, com.syvavia.R.id.image, "field 'sticker'");
    target.sticker = finder.castView(view, com.syvavia.R.id.image, "field 'sticker'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.sticker = null;
  }
}
