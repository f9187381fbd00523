/*
 * Copies each view the activity needs from its layout into the matching field, looking each one up
 * by id and casting it to the field's type, after the base binder has bound its own fields. The
 * selected-users area is the only view that also gets a click listener, which calls
 * didClickFlowButton on the activity. unbind sets the same fields back to null after the base
 * unbind has run.
 */
package com.syvavia.NewGroup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class RecipientChooserActivity$$ViewBinder<T extends com.syvavia.NewGroup.RecipientChooserActivity> extends com.syvavia.eko.Activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its own fields first, so the fields declared in BaseActivity are set
    // before this subclass's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.searchBar, "field 'searchBar'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.selectedUsers, "field 'flowLayout' and method 'didClickFlowButton'");
    target.flowLayout = finder.castView(view, R.id.selectedUsers, "field 'flowLayout'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so didClickFlowButton is not
    // run twice for one burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.didClickFlowButton();
        }
      });
    view = finder.findRequiredView(source, R.id.boundedScrollView, "field 'boundedScrollView'");
    target.boundedScrollView = finder.castView(view, R.id.boundedScrollView, "field 'boundedScrollView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.submitProgressBar, "field 'submitProgressBar'");
    target.submitProgressBar = finder.castView(view, R.id.submitProgressBar, "field 'submitProgressBar'");
    view = finder.findRequiredView(source, R.id.createText, "field 'createText'");
    target.createText = finder.castView(view, R.id.createText, "field 'createText'");
    // createGroup and mGroupDataView are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.create, "field 'createGroup'");
    target.createGroup = view;
    view = finder.findRequiredView(source, R.id.groupCoverPhoto, "field 'groupCoverPhoto'");
    target.groupCoverPhoto = finder.castView(view, R.id.groupCoverPhoto, "field 'groupCoverPhoto'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.groupDataContainer, "field 'mGroupDataView'");
    target.mGroupDataView = view;
  }

  /**
   * The fields are cleared so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.searchBar = null;
    target.flowLayout = null;
    target.boundedScrollView = null;
    target.progressBar = null;
    target.submitProgressBar = null;
    target.createText = null;
    target.createGroup = null;
    target.groupCoverPhoto = null;
    target.groupName = null;
    target.toolbar = null;
    target.listView = null;
    target.mGroupDataView = null;
  }
}
