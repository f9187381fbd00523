/*
 * Binds the incoming-call screen's layout views to the activity's fields and click handlers
 * through ButterKnife's Finder. The base binder runs first. bind looks up each view by id, casts
 * it into its field, and gives the three tappable views a listener that forwards to the activity's
 * handler. unbind clears the same seven fields after the base unbind.
 */
package com.syvavia.voip_.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.Views.EkoMixImageView;

public class IncomingCallActivity$$ViewBinder<T extends IncomingCallActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base binding runs first so the inherited views are bound before this screen's own.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mix_image_view, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.mix_image_view, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.accept_call, "field 'acceptCall' and method 'onClickAccept'");
    target.acceptCall = finder.castView(view, R.id.accept_call, "field 'acceptCall'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on
    // accept reaches onClickAccept once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAccept();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_call, "field 'cancelCall' and method 'onClickCancel'");
    target.cancelCall = finder.castView(view, R.id.cancel_call, "field 'cancelCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // This is the cancel button on the loading overlay. Its handler is separate from the reject
    // button's.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancelLoading'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancelLoading();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_screen, "field 'loadingScreen'");
    target.loadingScreen = finder.castView(view, R.id.loading_screen, "field 'loadingScreen'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Dropping the references after unbind lets the old views be collected; the fields must not be
    // used until bind runs again.
    target.toolbar = null;
    target.imageAvatar = null;
    target.acceptCall = null;
    target.cancelCall = null;
    target.name = null;
    target.cancel = null;
    target.loadingScreen = null;
  }
}
