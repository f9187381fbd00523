/*
 * Binds a SimpleEditDialogFragment's four view fields to the views of an inflated layout and sends
 * clicks on its two buttons to the fragment's handler methods. bind looks up each view by id as
 * required, casts it into the target field and, for the buttons, attaches a debouncing click
 * listener that calls the matching handler. unbind nulls the same four fields so the fragment
 * stops holding the views.
 */
package com.syvavia.App;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

// Generated code from Butter Knife. Do not modify!
public class SimpleEditDialogFragment$$ViewBinder<T extends SimpleEditDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.dialog_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.dialog_text_edittext, "field 'textEditText'");
    target.textEditText = finder.castView(view, R.id.dialog_text_edittext, "field 'textEditText'");
    // The negative and positive button views each fill a field and carry a click handler, so their
    // lookup message names both.
    view = finder.findRequiredView(source, R.id.dialog_negative_button, "field 'negativeButton' and method 'onNegativeButtonClick'");
    target.negativeButton = finder.castView(view, R.id.dialog_negative_button, "field 'negativeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNegativeButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_positive_button, "field 'positiveButton' and method 'onPositiveButtonClick'");
    target.positiveButton = finder.castView(view, R.id.dialog_positive_button, "field 'positiveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.textEditText = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
