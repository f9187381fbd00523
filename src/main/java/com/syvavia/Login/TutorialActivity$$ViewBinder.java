/*
 * Binds the pager, dot strip and next button of TutorialActivity from its layout, after the base
 * binder has bound its own views, and clears those three fields again on unbind.
 */
package com.syvavia.Login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DotProgressStrip;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so views bound by the parent exist before these subclass fields
    // are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name rather than handing back null, so a layout
    // without one of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.dotProgressStrip, "field 'dotProgressStrip'");
    target.dotProgressStrip = finder.castView(view, R.id.dotProgressStrip, "field 'dotProgressStrip'");
    view = finder.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.nextButton, "field 'nextButton'");
  }

  @Override public void unbind(T target) {
    // Only the three fields bound above are nulled here; the base binder clears its own.
    super.unbind(target);

    target.pager = null;
    target.dotProgressStrip = null;
    target.nextButton = null;
  }
}
