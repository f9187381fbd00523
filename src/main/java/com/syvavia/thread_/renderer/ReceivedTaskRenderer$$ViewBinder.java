/*
 * Binds the received task renderer's bubble, title, due-date line and icon to their fields and
 * makes a tap anywhere on the bubble call the renderer's onClick. unbind nulls those four fields
 * after the parent binder clears its own. Each lookup fails with the quoted field name when its id
 * is missing from the task layout.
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

public class ReceivedTaskRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.ReceivedTaskRenderer>
    extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The bubble is both a field and the click target, so the listener is set on the same view
    // that is stored in bubble.
    view = (View) finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onClick'");
    target.bubble = (RelativeLayout) finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.file_name, "field 'taskTitle'");
    target.taskTitle = (TextView) finder.castView(view, R.id.file_name, "field 'taskTitle'");
    // The due-date field is looked up by the file_size id, so the task layout carries that id on
    // its date line.
    view = (View) finder.findRequiredView(source, R.id.file_size, "field 'duedate'");
    target.duedate = (TextView) finder.castView(view, R.id.file_size, "field 'duedate'");
    view = (View) finder.findRequiredView(source, com.syvavia.R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, com.syvavia.R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.bubble = null;
    target.taskTitle = null;
    target.duedate = null;
    target.icon = null;
  }
}
