/*
 * Binds the received image renderer's image and play icon to their fields and forwards taps on the
 * image to the renderer's onClick. unbind clears both fields after the parent binder clears its
 * own.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedImageRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.ReceivedImageRenderer>
    extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // play_icon is resolved from the eko resource package while image uses com.syvavia.R; either
    // id missing from the layout makes the lookup fail with the field's name.
    view = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.play_icon, "field 'playIcon'");
    target.playIcon = (ImageView) finder.castView(view, com.syvavia.eko.R.id.play_icon, "field 'playIcon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.image = null;
    target.playIcon = null;
  }
}
