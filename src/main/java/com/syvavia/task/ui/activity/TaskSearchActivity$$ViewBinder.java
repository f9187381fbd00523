/*
 * Connects TaskSearchActivity's result list and empty-state views to its fields after the
 * SearchActivity binder has bound the parent's views, and clears them again on unbind.
 */
package com.syvavia.task.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.search.view.SearchActivity$$ViewBinder;
import com.syvavia.task.ui.SearchTaskRecyclerView;

public class TaskSearchActivity$$ViewBinder<T extends TaskSearchActivity> extends SearchActivity$$ViewBinder<T> {
  /**
   * Every lookup is required, so the search layout must contain all four ids or binding fails with
   * the quoted field description. emptyLayout is stored as a plain View with no cast.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.task_recyclerview, "field 'taskRecyclerView'");
    target.taskRecyclerView = finder.castView(view, R.id.task_recyclerview, "field 'taskRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_search_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.view_search_empty_imageview, "field 'emptyImageView'");
    target.emptyImageView = finder.castView(view, R.id.view_search_empty_imageview, "field 'emptyImageView'");
    view = finder.findRequiredView(source, R.id.view_search_empty_textview, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.view_search_empty_textview, "field 'emptyTextView'");
  }

  /**
   * Runs after the parent unbinds and nulls the four fields set in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.taskRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImageView = null;
    target.emptyTextView = null;
  }
}
