package com.syvavia.Commendation;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class LeaderboardFragment$$ViewBinder<T extends com.syvavia.Commendation.LeaderboardFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
