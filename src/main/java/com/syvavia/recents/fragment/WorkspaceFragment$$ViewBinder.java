/*
 * Binds a WorkspaceFragment's list and create-button fields from a layout source and clears them
 * again on unbind. bind looks up each view by id as required, casts it into the target field, and
 * sends debounced clicks on the button to the fragment's onCreateWorkspace.
 */
package com.syvavia.recents.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.recents.view.ChatListView;

public class WorkspaceFragment$$ViewBinder<T extends WorkspaceFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.workspace_listview, "field 'workspaceListView'");
    target.workspaceListView = finder.castView(view, R.id.workspace_listview, "field 'workspaceListView'");
    // The button is looked up once and serves two purposes: it fills the createButton field and
    // carries the click listener.
    view = finder.findRequiredView(source, R.id.workspace_fab, "field 'createButton' and method 'onCreateWorkspace'");
    target.createButton = finder.castView(view, R.id.workspace_fab, "field 'createButton'");
    // A debounced listener ignores taps that arrive while an earlier click is still being handled,
    // so a quick double tap calls onCreateWorkspace once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateWorkspace();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the old view hierarchy be released while the fragment object lives
    // on.
    target.workspaceListView = null;
    target.createButton = null;
  }
}
