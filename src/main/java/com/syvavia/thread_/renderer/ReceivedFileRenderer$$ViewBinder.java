/*
 * Binds the file renderer's bubble, name, size and icon views after the parent binder, and gives
 * the bubble a click listener that calls the renderer's onClick. Unbind nulls the four fields
 * after the parent has cleared its own.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedFileRenderer$$ViewBinder<T extends ReceivedFileRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout has no bubble, findRequiredView fails with this description, which names both
    // the field and the click method.
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    // target is final so the anonymous listener can call onClick on the bound renderer. The
    // listener stays on the bubble view after unbind nulls the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.file_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.file_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.file_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.file_size, "field 'fileSize'");
    // icon is looked up under com.syvavia.R rather than com.syvavia.eko.R, matching its field
    // annotation.
    view = finder.findRequiredView(source, com.syvavia.R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, com.syvavia.R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.fileName = null;
    target.fileSize = null;
    target.icon = null;
  }
}
