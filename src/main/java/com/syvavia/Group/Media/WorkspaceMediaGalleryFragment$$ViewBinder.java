/*
 * Binds the fragment's grid to the platform list id and its empty-state text to the platform empty
 * id, casting each to its field type. unbind sets both fields back to null so the fragment drops
 * the views.
 */
package com.syvavia.Group.Media;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Views.GridViewWithHeaderAndFooter;

public class WorkspaceMediaGalleryFragment$$ViewBinder<T extends WorkspaceMediaGalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'gridView'");
    target.gridView = finder.<GridViewWithHeaderAndFooter>castView(view, android.R.id.list, "field 'gridView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = finder.<TextView>castView(view, android.R.id.empty, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.emptyView = null;
  }
}
