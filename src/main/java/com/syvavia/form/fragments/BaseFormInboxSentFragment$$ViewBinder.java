/*
 * bind looks up each of the four views in the source and stores it in the fragment's
 * package-private fields; unbind nulls the same four, so the fragment keeps no views once its view
 * is gone.
 */
package com.syvavia.form.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

/**
 * Binds the list page shared by InboxFragment and SentFragment, which have no binder of their own.
 */
public class BaseFormInboxSentFragment$$ViewBinder<T extends BaseFormInboxSentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the inflated layout lacks the id;
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pendingCountView, "field 'pendingCountView'");
    // No cast is needed here because the field is a plain View.
    target.pendingCountView = view;
    view = finder.findRequiredView(source, R.id.pendingCount, "field 'pendingCount'");
    target.pendingCount = finder.castView(view, R.id.pendingCount, "field 'pendingCount'");
  }

  @Override public void unbind(T target) {
    target.spinner = null;
    target.recyclerView = null;
    target.pendingCountView = null;
    target.pendingCount = null;
  }
}
