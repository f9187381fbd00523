/*
 * Fills the activity's webView and progress fields from its layout after the base binder's fields,
 * and clears both on unbind.
 */
package com.syvavia.common.security;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class SecureWebViewActivity$$ViewBinder<T extends SecureWebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the field description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progress'");
    target.progress = finder.<ProgressBar>castView(view, R.id.progressBar, "field 'progress'");
  }

  @Override public void unbind(final T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views.
    target.webView = null;
    target.progress = null;
  }
}
