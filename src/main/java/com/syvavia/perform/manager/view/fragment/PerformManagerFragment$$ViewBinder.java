package com.syvavia.perform.manager.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class PerformManagerFragment$$ViewBinder<T extends PerformManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
