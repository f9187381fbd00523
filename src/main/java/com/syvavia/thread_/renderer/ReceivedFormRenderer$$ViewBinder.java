/*
 * Attaches the received form renderer's views to its fields, wires its open-form click, and clears
 * those fields again. bind first lets the parent binder fill the inherited fields, then looks up
 * each view by id in the inflated source and casts it to the field's type. unbind runs after the
 * parent's unbind and sets every field that bind filled back to null, so the renderer holds no
 * views afterwards.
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
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

public class ReceivedFormRenderer$$ViewBinder<T extends com.syvavia.thread_.renderer.ReceivedFormRenderer>
    extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so the
    // form layout must contain every id bound here; castView likewise fails if the view is not of
    // the field's type.
    view = (View) finder.findRequiredView(source, R.id.bubble, "field 'bubble'");
    target.bubble = (RelativeLayout) finder.castView(view, R.id.bubble, "field 'bubble'");
    view = (View) finder.findRequiredView(source, com.syvavia.R.id.title_template, "field 'titleTemplate'");
    target.titleTemplate = (TextView) finder.castView(view, com.syvavia.R.id.title_template, "field 'titleTemplate'");
    view = (View) finder.findRequiredView(source, R.id.file_name, "field 'formTitle'");
    target.formTitle = (TextView) finder.castView(view, R.id.file_name, "field 'formTitle'");
    view = (View) finder.findRequiredView(source, R.id.due_date, "field 'duedate'");
    target.duedate = (TextView) finder.castView(view, R.id.due_date, "field 'duedate'");
    view = (View) finder.findRequiredView(source, com.syvavia.R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, com.syvavia.R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.open_form, "field 'openForm' and method 'onClick'");
    target.openForm = (LinearLayout) finder.castView(view, R.id.open_form, "field 'openForm'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.bubble = null;
    target.titleTemplate = null;
    target.formTitle = null;
    target.duedate = null;
    target.icon = null;
    target.openForm = null;
  }
}
