package com.syvavia.NewGroup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

/**
 * Binds step 2's fields and the create button on top of the base activity bindings. Missing ids
 * fail at bind time.
 */
public class NewWorkspaceStep2Activity$$ViewBinder<T extends NewWorkspaceStep2Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.groupDataContainer, "field 'mGroupDataView'");
    target.mGroupDataView = view;
    view = (View) finder.findRequiredView(source, R.id.createText, "field 'mCreateTextView'");
    target.mCreateTextView = (TextView) finder.castView(view, R.id.createText, "field 'mCreateTextView'");
    // The create view is wired for clicks only and stored in no field.
    view = (View) finder.findRequiredView(source, R.id.create, "method 'onCreateWorkspace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateWorkspace();
      }
    });
  }

  /**
   * Clears only the two fields bound here; the base class clears its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mGroupDataView = null;
    target.mCreateTextView = null;
  }
}
