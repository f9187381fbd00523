/*
 * Connects a SentTaskRenderer to the views in its inflated layout. The parent binder sets the
 * shared fields first. The bubble, title, due-date and icon views are then looked up and stored in
 * the renderer's fields, and bubble taps and long presses are routed to the renderer's onClick and
 * onLongClick. unbind clears the same four fields after the parent clears its own.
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

public class SentTaskRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.SentTaskRenderer>
  extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble', method 'onClick', and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    // The debouncing listener filters out repeated taps that arrive in quick succession, so one
    // burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer's return value tells Android whether the long press was consumed.
        return target.onLongClick();
      }
    });
    // The file_name id backs taskTitle and file_size backs duedate; each description string names
    // the field in the error raised if its view is absent.
    view = finder.findRequiredView(source, R.id.file_name, "field 'taskTitle'");
    target.taskTitle = finder.castView(view, R.id.file_name, "field 'taskTitle'");
    view = finder.findRequiredView(source, R.id.file_size, "field 'duedate'");
    target.duedate = finder.castView(view, R.id.file_size, "field 'duedate'");
    view = finder.findRequiredView(source, com.syvavia.R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, com.syvavia.R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.taskTitle = null;
    target.duedate = null;
    target.icon = null;
  }
}
