/*
 * Connects one commendation list row to its views. bind looks up the point text, the name text and
 * the image by id in the row and stores them in the holder's fields, and unbind sets those same
 * fields back to null.
 */
package com.syvavia.UserProfile.commedationView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class CommendationProfileRecyclerViewAdapter$CommendationViewHolder$$ViewBinder<T extends CommendationProfileRecyclerViewAdapter.CommendationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the row,
    // so the row layout must contain all three views.
    view = finder.findRequiredView(source, R.id.commendation_point_textview, "field 'commendationPointTextView'");
    target.commendationPointTextView = finder.castView(view, R.id.commendation_point_textview, "field 'commendationPointTextView'");
    view = finder.findRequiredView(source, R.id.commendation_name_textview, "field 'commendationNameTextView'");
    target.commendationNameTextView = finder.castView(view, R.id.commendation_name_textview, "field 'commendationNameTextView'");
    view = finder.findRequiredView(source, R.id.commendation_imageview, "field 'commendationImageView'");
    target.commendationImageView = finder.castView(view, R.id.commendation_imageview, "field 'commendationImageView'");
  }

  @Override public void unbind(T target) {
    target.commendationPointTextView = null;
    target.commendationNameTextView = null;
    target.commendationImageView = null;
  }
}
