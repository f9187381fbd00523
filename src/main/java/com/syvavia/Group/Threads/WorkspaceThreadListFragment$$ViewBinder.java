/*
 * Fills the target fragment's listView field: bind finds the required R.id.listView view in source
 * and casts it into the field, and unbind sets the field back to null.
 */
package com.syvavia.Group.Threads;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class WorkspaceThreadListFragment$$ViewBinder<T extends WorkspaceThreadListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
