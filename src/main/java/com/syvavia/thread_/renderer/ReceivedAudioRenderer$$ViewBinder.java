/*
 * Binds the audio renderer's five views after the parent binder, and sends clicks on both the
 * bubble and the media player view to the same onClick. The media player view gets only a listener
 * and no field. So unbind clears five fields and leaves that listener attached.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer$$ViewBinder;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ReceivedAudioRenderer$$ViewBinder<T extends ReceivedAudioRenderer> extends ReceivedMessageRenderer$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // bubble is both stored and given a listener, so the description names the field and the
    // method. findRequiredView uses that text in the error it raises when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.bubble, "field 'bubble' and method 'onClick'");
    target.bubble = finder.castView(view, R.id.bubble, "field 'bubble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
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
    // media_player is found only to attach a listener and is never stored, so its description
    // names the method alone. It gets its own DebouncingOnClickListener, but it calls the same
    // target.onClick as the bubble.
    view = finder.findRequiredView(source, R.id.media_player, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.bubble = null;
    target.progressBar = null;
    target.duration = null;
    target.player = null;
    target.circularProgressBar = null;
  }
}
