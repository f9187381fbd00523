/*
 * Connects a SentImageRenderer to its image and play icon and later releases them. After the
 * parent binder runs, the image view is cast into its field and its taps and long presses are
 * routed to the renderer. The play icon is stored for the renderer to show or hide.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentImageRenderer$$ViewBinder<T extends SentImageRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image', method 'onClick', and method 'onLongClick'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    // Debounced, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer returns true, so a long press is consumed and no tap follows on release.
        return target.onLongClick();
      }
    });
    // play_icon is looked up in com.syvavia.eko.R, unlike image, matching the ids used in the
    // renderer's @Bind.
    view = finder.findRequiredView(source, com.syvavia.eko.R.id.play_icon, "field 'playIcon'");
    target.playIcon = finder.castView(view, com.syvavia.eko.R.id.play_icon, "field 'playIcon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Both fields are cleared after the parent's, leaving no view references behind.
    target.image = null;
    target.playIcon = null;
  }
}
