/*
 * Wires the views of a public-group row into the renderer's fields and clears them again. bind
 * lets the parent binder fill the inherited fields first, then looks up each required view by id
 * in the source and casts it to the field's type. unbind calls the parent first and then nulls the
 * same six fields.
 */
package com.syvavia.recents.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.recents.renderer.common.GroupRenderer$$ViewBinder;

public class PublicGroupRenderer$$ViewBinder<T extends PublicGroupRenderer> extends GroupRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup fails with the quoted field description when the id is absent from the
    // inflated row, so every id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, com.syvavia.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.syvavia.R.id.time, "field 'time'");
    // The groupName field is filled from the title id and unreadCount from the statusIndicator id,
    // so field names and ids differ.
    view = finder.findRequiredView(source, com.syvavia.R.id.title, "field 'groupName'");
    target.groupName = finder.castView(view, com.syvavia.R.id.title, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.lastMessage, "field 'message'");
    target.message = finder.castView(view, R.id.lastMessage, "field 'message'");
    view = finder.findRequiredView(source, R.id.statusIndicator, "field 'unreadCount'");
    target.unreadCount = finder.castView(view, R.id.statusIndicator, "field 'unreadCount'");
    view = finder.findRequiredView(source, R.id.broadcastText, "field 'broadcastTitle'");
    target.broadcastTitle = finder.castView(view, R.id.broadcastText, "field 'broadcastTitle'");
  }

  @Override public void unbind(T target) {
    // Nulling drops the references to the row's views once the renderer lets go of them.
    super.unbind(target);

    target.avatar = null;
    target.time = null;
    target.groupName = null;
    target.message = null;
    target.unreadCount = null;
    target.broadcastTitle = null;
  }
}
