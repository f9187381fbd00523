/*
 * Connects the dialog's save button, cancel button and name field in the inflated view to the
 * fragment's fields through ButterKnife's Finder. findRequiredView fails when an id is absent, and
 * castView casts to each field's declared type. unbind sets all three fields to null, so the
 * fragment keeps no views after its view is destroyed.
 */
package com.syvavia.Group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ChangeGroupNameDialogFragment$$ViewBinder<T extends ChangeGroupNameDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.saveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancelButton, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.saveButton = null;
    target.cancelButton = null;
    target.name = null;
  }
}
