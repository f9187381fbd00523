/*
 * Fills RankingHolder's imageView and userNameTextView from the views with ids avatar and
 * ranking_name_textview. If a required view is missing, the lookup fails and names the field in
 * its message. unbind clears both fields.
 */
package com.syvavia.form.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.RoundedSquareImageView;

public class RecipientRecyclerviewAdapter$RankingHolder$$ViewBinder<T extends RecipientRecyclerviewAdapter.RankingHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.avatar, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.ranking_name_textview, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.ranking_name_textview, "field 'userNameTextView'");
  }

  /**
   * Nulling the fields drops the holder's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.userNameTextView = null;
  }
}
