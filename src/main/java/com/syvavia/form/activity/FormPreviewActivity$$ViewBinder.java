/*
 * Attaches the preview layout's views to FormPreviewActivity's fields after the base binder runs,
 * and nulls them on unbind. Each id goes through findRequiredView, which throws if the view is
 * absent, and then castView, which checks the view against the field's type. The form_preview view
 * is stored as formPreviewLayout, submit_progressbar as progressBar, and send, next and toolbar
 * under their own names.
 */
package com.syvavia.form.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.form.views.FormPreviewView;

public class FormPreviewActivity$$ViewBinder<T extends FormPreviewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.form_preview, "field 'formPreviewLayout'");
    target.formPreviewLayout = finder.castView(view, R.id.form_preview, "field 'formPreviewLayout'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.submit_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.submit_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
  }

  /**
   * After unbind the activity holds no references to these views until bind runs again.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.formPreviewLayout = null;
    target.send = null;
    target.progressBar = null;
    target.next = null;
  }
}
