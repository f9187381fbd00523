/*
 * Binds the sent-bubble time, status text and failed icon to a SentMessageRenderer's fields and
 * wires failed-icon taps to its onFailedClick.
 */
package com.syvavia.thread_.renderer.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.R;

public class SentMessageRenderer$$ViewBinder<T extends SentMessageRenderer> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // All three views are required here, so a layout lacking any of them makes the finder
        // throw.
        View timeView = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(timeView, R.id.time, "field 'time'");
        View statusTextView = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.status_text, "field 'statusText'");
        target.statusText = (TextView) finder.castView(statusTextView, com.syvavia.eko.R.id.status_text, "field 'statusText'");
        View failedIconView = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.failed_icon,
                "field 'failedIcon' and method 'onFailedClick'");
        target.failedIcon = (ImageView) finder.castView(failedIconView, com.syvavia.eko.R.id.failed_icon, "field 'failedIcon'");
        // Debounced, so rapid repeat taps on the failed icon call onFailedClick once.
        failedIconView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onFailedClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the bound fields so the renderer releases its views.
        target.time = null;
        target.statusText = null;
        target.failedIcon = null;
    }
}
