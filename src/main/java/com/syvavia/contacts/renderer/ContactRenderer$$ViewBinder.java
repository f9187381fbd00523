/*
 * Looks up the four views a ContactRenderer needs through the ButterKnife Finder, stores them in
 * the renderer's fields, and wires two debounced click listeners back to the renderer's handlers;
 * unbind clears those same four fields.
 */
package com.syvavia.contacts.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class ContactRenderer$$ViewBinder<T extends ContactRenderer> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // each of these ids must exist in the row layout; castView then narrows the view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.contact_avatar_image_view, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.contact_avatar_image_view, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.contact_name_text_view, "field 'name'");
    target.name = finder.castView(view, R.id.contact_name_text_view, "field 'name'");
    view = finder.findRequiredView(source, R.id.contact_title_text_view, "field 'title'");
    target.title = finder.castView(view, R.id.contact_title_text_view, "field 'title'");
    // The action view is fetched once and serves both as the field and as the target of the
    // option-click listener, hence the combined description.
    view = finder.findRequiredView(source, R.id.contact_action_image_view, "field 'action' and method 'onContactOptionClick'");
    target.action = finder.castView(view, R.id.contact_action_image_view, "field 'action'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContactOptionClick();
        }
      });
    // The whole-row layout is bound only for its click handler and is kept in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.contact_layout, "method 'onContactClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContactClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.title = null;
    target.action = null;
  }
}
