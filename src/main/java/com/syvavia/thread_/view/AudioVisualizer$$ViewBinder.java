/*
 * Attaches the child views of an AudioVisualizer's inflated layout to its bound fields and
 * detaches them again. Each field is located by its resource id in the given source; bind must run
 * after the layout is inflated, and unbind releases the references.
 */
package com.syvavia.thread_.view;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class AudioVisualizer$$ViewBinder<T extends AudioVisualizer> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when the id is missing, so a
        // layout change that drops one of these ids breaks binding at once.
        view = finder.findRequiredView(source, R.id.duration, "field 'durationText'");
        target.durationText = finder.castView(view, R.id.duration, "field 'durationText'");
        view = finder.findRequiredView(source, R.id.duration_container, "field 'durationContainer'");
        // durationContainer is declared as a plain View, so the found view is assigned directly
        // without a cast.
        target.durationContainer = view;
        view = finder.findRequiredView(source, R.id.mic_duration_icon, "field 'micDurationIcon'");
        target.micDurationIcon = finder.castView(view, R.id.mic_duration_icon, "field 'micDurationIcon'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.recording, "field 'recording'");
        target.recording = finder.castView(view, R.id.recording, "field 'recording'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the views be collected once the target stops using them; the
        // fields must not be used after this call.
        target.durationText = null;
        target.durationContainer = null;
        target.micDurationIcon = null;
        target.progressBar = null;
        target.recording = null;
        target.cancel = null;
    }
}
