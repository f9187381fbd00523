/*
 * Looks up each bound child view of a member row by its resource id and casts it into the matching
 * field of the target renderer. It also wires click handlers on the action icon and on the whole
 * contact layout to the renderer's two callbacks. bind must run before the renderer touches any of
 * these fields. unbind only nulls the six view fields and leaves the click listeners on the views.
 */
package com.syvavia.Group.Users;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class WorkspaceMembersRenderer$$ViewBinder<T extends WorkspaceMembersRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.engagement, "field 'engagement'");
    target.engagement = finder.castView(view, R.id.engagement, "field 'engagement'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The title id comes from com.syvavia.R rather than the eko R used for the other views,
    // matching the field's own binding.
    view = finder.findRequiredView(source, com.syvavia.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.syvavia.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.last_activity, "field 'activity'");
    target.activity = finder.castView(view, R.id.last_activity, "field 'activity'");
    view = finder.findRequiredView(source, R.id.contact_action_image_view, "field 'action' and method 'onContactOptionClick'");
    target.action = finder.castView(view, R.id.contact_action_image_view, "field 'action'");
    // The debouncing listener drops repeat clicks that arrive too close together, so one tap opens
    // one menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactOptionClick();
      }
    });
    // contact_layout gets a listener but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.contact_layout, "method 'onContactClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.engagement = null;
    target.avatar = null;
    target.name = null;
    target.title = null;
    target.activity = null;
    target.action = null;
  }
}
