/*
 * Binds the form picker's toolbar, recycler view, header container, add-template row, and that
 * row's text and image into the activity. Unbind clears all six fields. The header container and
 * add-template row are stored as plain View, so they need no cast; the other views are cast to
 * their field types. A click on the add-template row is routed to the activity's handler.
 */
package com.syvavia.form.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

public class SelectFormActivity$$ViewBinder<T extends SelectFormActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = view;
    view = finder.findRequiredView(source, R.id.adding_template_layout,
        "field 'addingTemplateView' and method 'didClickAddTemplate'");
    target.addingTemplateView = view;
    // ButterKnife's debouncing listener drops a second tap posted in the same frame, so a quick
    // double tap calls didClickAddTemplate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickAddTemplate();
      }
    });
    view = finder.findRequiredView(source, R.id.textView7, "field 'addingTemplateTextView'");
    target.addingTemplateTextView = finder.castView(view, R.id.textView7, "field 'addingTemplateTextView'");
    view = finder.findRequiredView(source, R.id.imageView13, "field 'addingTemplateImageView'");
    target.addingTemplateImageView = finder.castView(view, R.id.imageView13, "field 'addingTemplateImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.recyclerView = null;
    target.headerContainer = null;
    // Only the field is cleared here; the click listener stays attached to the view.
    target.addingTemplateView = null;
    target.addingTemplateTextView = null;
    target.addingTemplateImageView = null;
  }
}
