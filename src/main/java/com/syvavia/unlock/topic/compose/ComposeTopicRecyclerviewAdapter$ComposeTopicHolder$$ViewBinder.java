/*
 * Binds a topic-content row's image, text field, delete control and image container into its
 * holder. Each view is cast to its field's type. A missing id fails through findRequiredView.
 * unbind clears all four fields.
 */
package com.syvavia.unlock.topic.compose;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ComposeTopicRecyclerviewAdapter$ComposeTopicHolder$$ViewBinder<T extends ComposeTopicRecyclerviewAdapter.ComposeTopicHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The views are looked up in order, and each is cast to the declared field type, so a type
   * mismatch in the layout fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_content_imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.topic_content_imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.topic_content_edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.topic_content_edittext, "field 'editText'");
    view = finder.findRequiredView(source, R.id.topic_content_delete_view, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.topic_content_delete_view, "field 'deleteView'");
    view = finder.findRequiredView(source, R.id.topic_content_image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.topic_content_image_container, "field 'imageContainer'");
  }

  /**
   * Clearing the fields drops this holder's references to views of the unbound layout.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.editText = null;
    target.deleteView = null;
    target.imageContainer = null;
  }
}
