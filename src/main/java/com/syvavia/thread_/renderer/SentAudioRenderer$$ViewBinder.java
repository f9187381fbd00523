/*
 * Binds the sent audio renderer. After the parent binder, it stores five views and wires the
 * bubble for taps and long presses. The media_player view only receives a tap listener and is not
 * stored in a field, so taps on the bubble and on media_player both reach target.onClick. unbind
 * nulls the five stored fields; media_player has no field to clear.
 */
package com.syvavia.thread_.renderer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.SentMessageRenderer$$ViewBinder;

public class SentAudioRenderer$$ViewBinder<T extends SentAudioRenderer> extends SentMessageRenderer$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble', method 'onClick', and method 'onLongClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.circular_progress_bar, "field 'circularProgressBar'");
    target.circularProgressBar = finder.castView(view, R.id.circular_progress_bar, "field 'circularProgressBar'");
    // media_player is looked up only to attach the listener, and it must still exist in the layout
    // or binding fails.
    view = finder.findRequiredView(source, R.id.media_player, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Both bubble and media_player keep their listeners after unbind; only the fields are cleared.
    target.bubble = null;
    target.progressBar = null;
    target.duration = null;
    target.player = null;
    target.circularProgressBar = null;
  }
}
