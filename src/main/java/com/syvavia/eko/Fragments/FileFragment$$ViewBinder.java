/*
 * Wires a FileFragment's views to its fields and its open() handler. bind looks up each view by id
 * in the source, casts it to the field's type and assigns it. It also attaches a click listener
 * that calls target.open(). unbind sets the view fields back to null.
 */
package com.syvavia.eko.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class FileFragment$$ViewBinder<T extends FileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // listed here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.file_name, "field 'fileName'");
    target.fileName = (TextView) finder.castView(view, R.id.file_name, "field 'fileName'");
    view = (View) finder.findRequiredView(source, R.id.file_size, "field 'fileSize'");
    target.fileSize = (TextView) finder.castView(view, R.id.file_size, "field 'fileSize'");
    view = (View) finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = (TextView) finder.castView(view, R.id.sender, "field 'sender'");
    view = (View) finder.findRequiredView(source, R.id.date_time, "field 'dateTime'");
    target.dateTime = (TextView) finder.castView(view, R.id.date_time, "field 'dateTime'");
    view = (View) finder.findRequiredView(source, R.id.open, "method 'open'");
    // The debouncing listener drops repeated clicks that come in quick succession, so a burst of
    // taps on the open button calls open() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.open();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.fileName = null;
    target.fileSize = null;
    target.sender = null;
    target.dateTime = null;
  }
}
