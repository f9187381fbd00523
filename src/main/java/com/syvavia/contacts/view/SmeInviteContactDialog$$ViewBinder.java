/*
 * Finds the network-code text view by id, failing with the quoted description if it is missing,
 * assigns it to the dialog's field, and clears that field on unbind.
 */
package com.syvavia.contacts.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class SmeInviteContactDialog$$ViewBinder<T extends SmeInviteContactDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sme_invite_contact_network_code_textview, "field 'networkCodeTextView'");
    target.networkCodeTextView = finder.castView(view, R.id.sme_invite_contact_network_code_textview, "field 'networkCodeTextView'");
  }

  @Override
  public void unbind(T target) {
    target.networkCodeTextView = null;
  }
}
