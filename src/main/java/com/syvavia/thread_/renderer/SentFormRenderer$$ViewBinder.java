/*
 * Connects a SentFormRenderer to the views of its inflated form row and later releases them. After
 * the parent binder runs, each required view is found by id and cast into its renderer field. Long
 * presses on the bubble and taps on the open-form area are routed to the renderer. unbind nulls
 * the six fields after the parent's.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentFormRenderer$$ViewBinder<T extends SentFormRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The bubble gets only a long-press listener; a plain tap on it is not routed to onClick.
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The renderer returns false, so the long press is left unconsumed.
        return target.onLongClick();
      }
    });
    // title_template and icon come from com.syvavia.R while the rest use com.syvavia.eko.R. Each id
    // must match the one in the renderer's @Bind.
    view = finder.findRequiredView(source, com.syvavia.R.id.title_template, "field 'titleTemplate'");
    target.titleTemplate = finder.castView(view, com.syvavia.R.id.title_template, "field 'titleTemplate'");
    // The file_name view is stored as formTitle, so the layout id and the field name differ.
    view = finder.findRequiredView(source, R.id.file_name, "field 'formTitle'");
    target.formTitle = finder.castView(view, R.id.file_name, "field 'formTitle'");
    view = finder.findRequiredView(source, R.id.due_date, "field 'duedate'");
    target.duedate = finder.castView(view, R.id.due_date, "field 'duedate'");
    view = finder.findRequiredView(source, com.syvavia.R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, com.syvavia.R.id.icon, "field 'icon'");
    // Only the open_form area triggers onClick, through a debouncing listener that ignores a tap
    // arriving before the previous one is handled.
    view = finder.findRequiredView(source, R.id.open_form, "field 'openForm' and method 'onClick'");
    target.openForm = finder.castView(view, R.id.open_form, "field 'openForm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing every bound field drops the renderer's references to the row's views.
    target.bubble = null;
    target.titleTemplate = null;
    target.formTitle = null;
    target.duedate = null;
    target.icon = null;
    target.openForm = null;
  }
}
