/*
 * Binds the create view of the direct-message screen on top of everything the group chat binder
 * sets, and clears it again on unbind.
 */
package com.syvavia.NewGroup;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class NewDirectMessageActivity$$ViewBinder<T extends NewDirectMessageActivity> extends com.syvavia.NewGroup.NewGroupChatActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The field is typed View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.create, "field 'mCreateView'");
    target.mCreateView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCreateView = null;
  }
}
