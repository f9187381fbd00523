/*
 * Binds and releases the poll row's radio button: bind finds the required view by id and casts it
 * into the holder field, and unbind clears that field.
 */
package com.syvavia.unlock.topic.poll;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class TopicPollRecyclerviewAdapter$PollHolder$$ViewBinder<T extends TopicPollRecyclerviewAdapter.PollHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poll_radio_button, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.poll_radio_button, "field 'radioButton'");
  }

  @Override public void unbind(T target) {
    target.radioButton = null;
  }
}
