/*
 * Binds ContactsFragment's tabs, pager and inviteButton to the child views of source with the
 * matching ids, failing with the field's name when a view is missing or has the wrong type. unbind
 * nulls the three fields but leaves the click listener on the button view.
 */
package com.syvavia.contacts;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.invite_button, "field 'inviteButton' and method 'didClickInvite'");
    target.inviteButton = finder.castView(view, R.id.invite_button, "field 'inviteButton'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap calls
    // didClickInvite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickInvite();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
    target.inviteButton = null;
  }
}
