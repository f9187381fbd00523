/*
 * Looks up the chat room, the compose bar and the floating send menu with its two buttons, storing
 * each in the fragment's fields; unbind nulls all five.
 */
package com.syvavia.form.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class FormCommentFragment$$ViewBinder<T extends FormCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the layout lacks the id, so onViewCreated
    // can use these fields without null checks.
    view = finder.findRequiredView(source, R.id.chat_room, "field 'chatRoom'");
    target.chatRoom = finder.castView(view, R.id.chat_room, "field 'chatRoom'");
    view = finder.findRequiredView(source, R.id.compose, "field 'compose'");
    target.compose = finder.castView(view, R.id.compose, "field 'compose'");
    view = finder.findRequiredView(source, R.id.send_fab_menu, "field 'sendFab'");
    // The id send_fab_menu differs from the field name sendFab; the description string names the
    // field.
    target.sendFab = finder.castView(view, R.id.send_fab_menu, "field 'sendFab'");
    view = finder.findRequiredView(source, R.id.send_text_fab, "field 'sendTextFab'");
    target.sendTextFab = finder.castView(view, R.id.send_text_fab, "field 'sendTextFab'");
    view = finder.findRequiredView(source, R.id.send_task_fab, "field 'sendTaskFab'");
    target.sendTaskFab = finder.castView(view, R.id.send_task_fab, "field 'sendTaskFab'");
  }

  @Override public void unbind(T target) {
    target.chatRoom = null;
    target.compose = null;
    target.sendFab = null;
    target.sendTextFab = null;
    target.sendTaskFab = null;
  }
}
