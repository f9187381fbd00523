/*
 * Extends the base activity binder to also bind the toolbar and the compose view, from id
 * composeView into field composeTopicView, of a CreateTopicActivity. bind and unbind call the
 * superclass first, so the base activity's fields are bound and cleared together with these two.
 */
package com.syvavia.Group;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class CreateTopicActivity$$ViewBinder<T extends CreateTopicActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.composeView, "field 'composeTopicView'");
    target.composeTopicView = finder.castView(view, R.id.composeView, "field 'composeTopicView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.composeTopicView = null;
  }
}
