/*
 * ButterKnife binder for CommendationRenderer: bind finds each required view in source, casts it
 * into the matching renderer field, and attaches debounced click listeners that call the
 * renderer's handlers. readCommendation and sticker both route to sticker(), while receiver and
 * sender are bound for clicks only and get no field. unbind clears the fields set here but leaves
 * the listeners on the views.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class CommendationRenderer$$ViewBinder<T extends CommendationRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string, when the id is missing from the
    // inflated layout, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.senderAvatar, "field 'senderAvatar'");
    target.senderAvatar = finder.castView(view, R.id.senderAvatar, "field 'senderAvatar'");
    view = finder.findRequiredView(source, R.id.senderName, "field 'senderName'");
    target.senderName = finder.castView(view, R.id.senderName, "field 'senderName'");
    view = finder.findRequiredView(source, R.id.receiverAvatar, "field 'receiverAvatar'");
    target.receiverAvatar = finder.castView(view, R.id.receiverAvatar, "field 'receiverAvatar'");
    view = finder.findRequiredView(source, R.id.receiverName, "field 'receiverName'");
    target.receiverName = finder.castView(view, R.id.receiverName, "field 'receiverName'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // time uses com.syvavia.R ids, matching its @Bind, not the com.syvavia.eko.R ids used by the
    // other fields.
    view = finder.findRequiredView(source, com.syvavia.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.syvavia.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.readCommendation, "field 'readCommendation' and method 'sticker'");
    target.readCommendation = finder.castView(view, R.id.readCommendation, "field 'readCommendation'");
    // The debouncing listener ignores clicks that arrive while a previous click is still being
    // dispatched, so a fast double tap calls sticker() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sticker();
      }
    });
    view = finder.findRequiredView(source, R.id.sticker, "field 'sticker' and method 'sticker'");
    target.sticker = finder.castView(view, R.id.sticker, "field 'sticker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sticker();
      }
    });
    // A click target only: the renderer keeps no field for this view.
    view = finder.findRequiredView(source, R.id.receiver, "method 'receiver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.receiver();
      }
    });
    view = finder.findRequiredView(source, R.id.sender, "method 'sender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sender();
      }
    });
  }

  /**
   * Nulls the fields so the renderer holds no views; listeners set in bind stay attached and still
   * reference the renderer.
   */
  @Override public void unbind(T target) {
    target.senderAvatar = null;
    target.senderName = null;
    target.receiverAvatar = null;
    target.receiverName = null;
    target.root = null;
    target.time = null;
    target.readCommendation = null;
    target.sticker = null;
  }
}
