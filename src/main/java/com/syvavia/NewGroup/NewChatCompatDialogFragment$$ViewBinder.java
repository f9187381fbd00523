/*
 * Binds the dialog's text field to the fragment after the parent binder has handled its own
 * fields, and clears it again on unbind. A layout without this id fails at bind time with an error
 * quoting the description.
 */
package com.syvavia.NewGroup;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syvavia.App.SimpleEditDialogFragment$$ViewBinder;
import com.syvavia.eko.R;

public class NewChatCompatDialogFragment$$ViewBinder<T extends NewChatCompatDialogFragment> extends SimpleEditDialogFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dialog_text_edittext, "field 'textEditText'");
    target.textEditText = finder.castView(view, R.id.dialog_text_edittext, "field 'textEditText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.textEditText = null;
  }
}
