/*
 * Binds the poll row's radio button into its holder's radioButton field, failing if the layout
 * lacks that id or the view is not a RadioButton, and nulls the field on unbind.
 */
package com.syvavia.unlock.topic.poll;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class PollPreviewRecyclerviewAdapter$PollHolder$$ViewBinder<T extends PollPreviewRecyclerviewAdapter.PollHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.poll_radio_button, "field 'radioButton'");
    target.radioButton = (RadioButton) finder.castView(view, R.id.poll_radio_button, "field 'radioButton'");
  }

  @Override public void unbind(T target) {
    target.radioButton = null;
  }
}
