/*
 * Binds a poll-choice row's text field and delete control into its holder, and clears both in
 * unbind.
 */
package com.syvavia.unlock.topic.compose;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ComposePollRecyclerviewAdapter$ComposePollHolder$$ViewBinder<T extends ComposePollRecyclerviewAdapter.ComposePollHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poll_edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.poll_edittext, "field 'editText'");
    view = finder.findRequiredView(source, R.id.poll_delete_button, "field 'deleteView'");
    // The delete control is kept as a plain View, so it is assigned without a cast.
    target.deleteView = view;
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.deleteView = null;
  }
}
