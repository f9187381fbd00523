/*
 * Wires the deny-form screen's six views (reason field, character counter, confirm button,
 * toolbar, progress bar and next label) to its activity after the base activity's bindings, and
 * releases them on unbind.
 */
package com.syvavia.form.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

public class FormDenyActivity$$ViewBinder<T extends FormDenyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView fails with the quoted field name if the id is absent, so a layout that
    // drops one of these views breaks binding at once.
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.character_count, "field 'characterCount'");
    target.characterCount = finder.castView(view, R.id.character_count, "field 'characterCount'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after super.unbind stops the activity from keeping references to views of
    // a torn-down layout.
    target.reason = null;
    target.characterCount = null;
    target.confirm = null;
    target.toolbar = null;
    target.progressBar = null;
    target.next = null;
  }
}
