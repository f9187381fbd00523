/*
 * Looks up each view of an assignee row by its id and assigns it to the matching holder field,
 * then sets every one of those fields back to null on unbind.
 */
package com.syvavia.contacts.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class AssigneeDetailAdapter$ViewHolder$$ViewBinder<T extends AssigneeDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every lookup is required, so a missing id fails at bind time and the quoted field name
        // appears in the error.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.ic_status, "field 'statusIcon'");
        target.statusIcon = finder.castView(view, R.id.ic_status, "field 'statusIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
        // The time view id comes from com.syvavia.R, matching the holder's annotation.
        view = finder.findRequiredView(source, com.syvavia.R.id.time, "field 'timeTextView'");
        target.timeTextView = finder.castView(view, com.syvavia.R.id.time, "field 'timeTextView'");
        view = finder.findRequiredView(source, R.id.status, "field 'statusTextView'");
        target.statusTextView = finder.castView(view, R.id.status, "field 'statusTextView'");
        // The container is kept as a plain View and is not cast, since the holder only sets a
        // click listener on it.
        target.container = finder.findRequiredView(source, R.id.item_recipient, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding drops each view reference, so the holder no longer points at the row's views.
        target.avatar = null;
        target.statusIcon = null;
        target.nameTextView = null;
        target.timeTextView = null;
        target.statusTextView = null;
        target.container = null;
    }
}
