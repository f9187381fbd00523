/*
 * Binds the assignee chooser's views to the activity's fields after the parent binder has bound
 * its own, and routes clicks on the selected-users area and the select-all checkbox to the
 * activity's handlers. Each lookup is required, so a layout without one of these ids fails at bind
 * time with an error that quotes the description string. unbind reverses the work by clearing the
 * same fields, parent first.
 */
package com.syvavia.NewGroup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

import org.apmem.tools.layouts.FlowLayout;

public class GroupAssigneeChooserActivity$$ViewBinder<T extends GroupAssigneeChooserActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so base-class fields are already set before this class fills in
    // its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
    target.searchBar = finder.castView(view, R.id.searchBar, "field 'searchBar'");
    // The description names both the field and the click method because this one view serves both;
    // it appears only in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.selectedUsers, "field 'flowLayout' and method 'didClickFlowButton'");
    target.flowLayout = finder.castView(view, R.id.selectedUsers, "field 'flowLayout'");
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap calls
    // didClickFlowButton once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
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
    // The create button and the group data container are declared as plain View, so no cast is
    // needed.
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
    // Select-all is wired as a click listener rather than a checked-change listener.
    // onSelectAllChanged therefore runs only on user taps and reads the state the tap has just
    // toggled. The activity's own setChecked calls do not re-enter it.
    view = finder.findRequiredView(source, R.id.select_all_checkbox, "field 'checkBox' and method 'onSelectAllChanged'");
    target.checkBox = finder.castView(view, R.id.select_all_checkbox, "field 'checkBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectAllChanged();
        }
      });
  }

  @Override public void unbind(T target) {
    // Clears all thirteen fields set in bind so the activity no longer refers to the views once
    // unbound.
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
    target.checkBox = null;
  }
}
