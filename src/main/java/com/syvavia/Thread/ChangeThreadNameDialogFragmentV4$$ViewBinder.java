/*
 * Looks up the save button, cancel button and name field of a ChangeThreadNameDialogFragmentV4 in
 * the given view and stores them in its fields; unbind nulls all three.
 */
package com.syvavia.Thread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ChangeThreadNameDialogFragmentV4$$ViewBinder<T extends ChangeThreadNameDialogFragmentV4> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup is required, so a layout lacking one of these ids makes ButterKnife fail with an
    // error naming the quoted field.
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = finder.<Button>castView(view, R.id.saveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'");
    target.cancelButton = finder.<Button>castView(view, R.id.cancelButton, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<EditText>castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.saveButton = null;
    target.cancelButton = null;
    target.name = null;
  }
}
