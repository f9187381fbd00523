/*
 * Wires PerformManagerChooserActivity's views after the base binder runs. It casts and stores the
 * placeholder image, the rounded avatar image, the avatar container and the name text into the
 * activity's fields. It also attaches debounced click listeners that route avatar-container taps
 * to onAvatarClick and next-button taps to onNextButtonClick. unbind nulls the four fields so the
 * activity keeps no view references once unbound.
 */
package com.syvavia.perform.staff.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.activity.PerformSetupBaseActivity$$ViewBinder;
import com.makeramen.roundedimageview.RoundedImageView;

public class PerformManagerChooserActivity$$ViewBinder<T extends PerformManagerChooserActivity>
  extends PerformSetupBaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.perform_manager_place_holder_imageview, "field 'placeHolderImageView'");
    target.placeHolderImageView = (ImageView) finder.castView(view, R.id.perform_manager_place_holder_imageview, "field 'placeHolderImageView'");
    view = finder.findRequiredView(source, R.id.perform_manager_avatar_imageview, "field 'avatarImageView'");
    target.avatarImageView = (RoundedImageView) finder.castView(view, R.id.perform_manager_avatar_imageview, "field 'avatarImageView'");
    // The container is both stored as a field and given a click listener, so the same view
    // variable is reused for the listener before it is reassigned.
    view = finder.findRequiredView(source, R.id.perform_manager_avatar_container, "field 'avatarContainer' and method 'onAvatarClick'");
    target.avatarContainer = (RelativeLayout) finder.castView(view, R.id.perform_manager_avatar_container, "field 'avatarContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.perform_manager_name_textview, "field 'managerNameTextView'");
    target.managerNameTextView = (TextView) finder.castView(view, R.id.perform_manager_name_textview, "field 'managerNameTextView'");
    // The next button gets only a listener and no field, which is why unbind does not clear it.
    view = finder.findRequiredView(source, R.id.manager_chooser_next_button, "method 'onNextButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields set in bind are cleared here; the listeners stay on the views themselves.
    target.placeHolderImageView = null;
    target.avatarImageView = null;
    target.avatarContainer = null;
    target.managerNameTextView = null;
  }
}
