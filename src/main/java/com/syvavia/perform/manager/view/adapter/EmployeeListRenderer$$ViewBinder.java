/*
 * Attaches EmployeeListRenderer's views to a row: it looks up and casts the avatar, name and title
 * views into the renderer's fields, and wires the contact layout's click to onContactClick. unbind
 * clears the three view fields but leaves the click listener in place.
 */
package com.syvavia.perform.manager.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EmployeeListRenderer$$ViewBinder<T extends EmployeeListRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, so the row layout must contain all four
    // ids.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // Must match the @Bind id on the renderer field exactly, or the title view is not found.
    view = finder.findRequiredView(source, com.syvavia.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.syvavia.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.contact_layout, "method 'onContactClick'");
    // The debouncing listener ignores repeated taps in quick succession, so one burst of taps
    // opens a single profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.title = null;
  }
}
