/*
 * Binds EventRenderer's event text and time views from an inflated layout and sends clicks on the
 * text to the renderer's onClick. Unbind sets both fields back to null.
 */
package com.syvavia.thread_.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TextViewWithInlineTailHint;

public class EventRenderer$$ViewBinder<T extends EventRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_text, "field 'eventText' and method 'onClick'");
    target.eventText = finder.castView(view, R.id.event_text, "field 'eventText'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself. The final
    // target lets this anonymous listener reach the renderer that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, com.syvavia.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.syvavia.R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.eventText = null;
    target.time = null;
  }
}
