/*
 * Fills the three view fields of an ArchivedThreadActivity from its layout and clears them again
 * on unbind; the base class binder handles its own fields first in both directions.
 */
package com.syvavia.Thread;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class ArchivedThreadActivity$$ViewBinder<T extends ArchivedThreadActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required: if the layout has no view with the id, ButterKnife fails with an
    // error naming the quoted field, so layout ids and these fields must change together.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_archived_topics_textview, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.<TextView>castView(view, R.id.no_archived_topics_textview, "field 'mEmptyTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mListView = null;
    target.mEmptyTextView = null;
  }
}
