/*
 * Looks up the title and detail views in the given source by id and stores them into the matching
 * fields of a DynamicProfileViewHolder. findRequiredView throws when a view is missing, so a row
 * layout without either id fails at bind time. unbind clears both fields again.
 */
package com.syvavia.UserProfile.dynamicProfileView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class DynamicProfileIntermediary$DynamicProfileViewHolder$$ViewBinder<T extends DynamicProfileIntermediary.DynamicProfileViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_textview, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_textview, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.detail_textview, "field 'detailTextView'");
        target.detailTextView = finder.castView(view, R.id.detail_textview, "field 'detailTextView'");
    }

    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.detailTextView = null;
    }
}
