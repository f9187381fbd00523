/*
 * Connects a SentFileRenderer to the views of its inflated row and later releases them. bind first
 * lets the shared sent-message binder fill its own fields. It then looks up each required view by
 * id, casts it into the matching renderer field and routes taps and long presses on the bubble to
 * the renderer's handlers. unbind clears the parent's fields first and then the same four fields,
 * so the renderer holds no view reference afterwards.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentFileRenderer$$ViewBinder<T extends SentFileRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails the whole bind when the id is absent from the layout, and the quoted
    // text names the field and handlers in that error.
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble', method 'onClick', and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer's return value decides whether the long press is consumed.
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.file_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.file_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.file_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.file_size, "field 'fileSize'");
    // The icon id comes from com.syvavia.R, not com.syvavia.eko.R like the others, so it matches
    // the id in the renderer's @Bind.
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
