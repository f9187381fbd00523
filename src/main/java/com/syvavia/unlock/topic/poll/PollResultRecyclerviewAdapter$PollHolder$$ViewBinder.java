/*
 * Binds the six views of a poll result row into its holder and clears them on unbind. Every lookup
 * is required, so a row layout missing any of these ids fails when the holder is built.
 * choiceTextView, pollBar and percentTextView are type-checked by castView, while tickImageView,
 * percentContainer and mainContainer are stored as plain View.
 */
package com.syvavia.unlock.topic.poll;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class PollResultRecyclerviewAdapter$PollHolder$$ViewBinder<T extends PollResultRecyclerviewAdapter.PollHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.poll_textview, "field 'choiceTextView'");
    target.choiceTextView = (TextView) finder.castView(view, R.id.poll_textview, "field 'choiceTextView'");
    view = (View) finder.findRequiredView(source, R.id.poll_bar, "field 'pollBar'");
    target.pollBar = (RelativeLayout) finder.castView(view, R.id.poll_bar, "field 'pollBar'");
    view = (View) finder.findRequiredView(source, R.id.poll_percent_textview, "field 'percentTextView'");
    target.percentTextView = (TextView) finder.castView(view, R.id.poll_percent_textview, "field 'percentTextView'");
    view = (View) finder.findRequiredView(source, R.id.poll_selected_imageview, "field 'tickImageView'");
    target.tickImageView = view;
    view = (View) finder.findRequiredView(source, R.id.poll_percent_container, "field 'percentContainer'");
    target.percentContainer = view;
    view = (View) finder.findRequiredView(source, R.id.poll_container, "field 'mainContainer'");
    target.mainContainer = view;
  }

  /**
   * Nulling the fields drops the holder's references to its views; they are not valid again until
   * bind runs.
   */
  @Override public void unbind(T target) {
    target.choiceTextView = null;
    target.pollBar = null;
    target.percentTextView = null;
    target.tickImageView = null;
    target.percentContainer = null;
    target.mainContainer = null;
  }
}
