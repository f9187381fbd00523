/*
 * Binds the received-bubble views to a ReceivedMessageRenderer's fields and wires avatar taps to
 * its onAvatarClick; unbind clears those fields again.
 */
package com.syvavia.thread_.renderer.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.R;
import com.syvavia.eko.Views.CommendBorderView;

public class ReceivedMessageRenderer$$ViewBinder<T extends ReceivedMessageRenderer> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The time view is looked up as optional, so a layout without it leaves the field null
        // instead of failing. The other four views are required, and a missing one makes the
        // finder throw.
        View timeView = (View) finder.findOptionalView(source, R.id.time, null);
        target.time = (TextView) finder.castView(timeView, R.id.time, "field 'time'");
        // Avatar, name container and name come from the eko resource class, while time and title
        // use the app's own ids.
        View avatarView = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.avatar,
                "field 'avatar' and method 'onAvatarClick'");
        target.avatar = (CommendBorderView) finder.castView(avatarView, com.syvavia.eko.R.id.avatar, "field 'avatar'");
        // The debouncing listener drops extra clicks that arrive in quick succession, so one tap
        // calls onAvatarClick once.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onAvatarClick();
            }
        });
        View nameContainerView = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.name_container, "field 'nameContainer'");
        target.nameContainer = (LinearLayout) finder.castView(nameContainerView, com.syvavia.eko.R.id.name_container,
                "field 'nameContainer'");
        View nameView = (View) finder.findRequiredView(source, com.syvavia.eko.R.id.name, "field 'name'");
        target.name = (TextView) finder.castView(nameView, com.syvavia.eko.R.id.name, "field 'name'");
        View titleView = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(titleView, R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each bound field so the renderer stops holding its views.
        target.time = null;
        target.avatar = null;
        target.nameContainer = null;
        target.name = null;
        target.title = null;
    }
}
