/*
 * Fills the avatar, name and status-icon fields of an AssigneeHolder from a row view, and clears
 * them again on unbind.
 */
package com.syvavia.task.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class AssigneeRecyclerviewAdapter$AssigneeHolder$$ViewBinder<T extends com.syvavia.task.ui.adapter.AssigneeRecyclerviewAdapter.AssigneeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout that lacks one of these ids fails here instead of
    // leaving a null field. The quoted field name appears only in that failure message.
    view = finder.findRequiredView(source, R.id.avatar, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.avatar, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.ranking_name_textview, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.ranking_name_textview, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.ic_status, "field 'statusIcon'");
    target.statusIcon = finder.castView(view, R.id.ic_status, "field 'statusIcon'");
  }

  /**
   * Drops the view references so that the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.userNameTextView = null;
    target.statusIcon = null;
  }
}
