/*
 * Binds SmeRegisterActivity's progress bar and web view fields from the layout, after the parent
 * binder's own bindings, and clears both on unbind.
 */
package com.syvavia.register;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.syvavia.common.security.SecureWebViewActivity$$ViewBinder;
import com.syvavia.eko.R;

public class SmeRegisterActivity$$ViewBinder<T extends SmeRegisterActivity> extends SecureWebViewActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView gets the field description for its error message when the id is absent;
    // castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progress'");
    target.progress = finder.castView(view, R.id.progressBar, "field 'progress'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * The parent's bindings are cleared first, then both fields are nulled so the views are not held
   * after unbind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.progress = null;
    target.webView = null;
  }
}
