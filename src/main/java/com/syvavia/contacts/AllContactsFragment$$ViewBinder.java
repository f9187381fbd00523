/*
 * Binds AllContactsFragment's recyclerView and dragScrollBar to the child views of source with the
 * matching ids, failing with the field's name when a view is missing or has the wrong type. unbind
 * sets both fields to null.
 */
package com.syvavia.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

public class AllContactsFragment$$ViewBinder<T extends AllContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_contacts_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.all_contacts_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.all_contacts_drag_scroll_bar, "field 'dragScrollBar'");
    target.dragScrollBar = finder.castView(view, R.id.all_contacts_drag_scroll_bar, "field 'dragScrollBar'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.dragScrollBar = null;
  }
}
