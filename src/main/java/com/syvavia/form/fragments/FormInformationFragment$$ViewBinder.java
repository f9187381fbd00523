/*
 * Finds the form preview view in the source, casts it to the field's type and stores it in the
 * fragment; unbind nulls it, so the fragment holds no view after its view is destroyed.
 */
package com.syvavia.form.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class FormInformationFragment$$ViewBinder<T extends FormInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_preview, "field 'formPreviewView'");
    target.formPreviewView = finder.castView(view, R.id.form_preview, "field 'formPreviewView'");
  }

  @Override public void unbind(T target) {
    target.formPreviewView = null;
  }
}
