/*
 * Binds the three views of the empty-list layout into a ChatEmptyView and nulls them again on
 * unbind. Each lookup is required, so a missing id fails the bind.
 */
package com.syvavia.recents.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class ChatEmptyView$$ViewBinder<T extends ChatEmptyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.txt_empty_hub, "field 'textEmptyHub'");
    target.textEmptyHub = finder.castView(view, R.id.txt_empty_hub, "field 'textEmptyHub'");
    view = finder.findRequiredView(source, R.id.empty_chat, "field 'emptyChat'");
    // emptyChat is declared as a plain View, so it is assigned directly with no cast.
    target.emptyChat = view;
    view = finder.findRequiredView(source, R.id.empty_msg, "field 'emptyMsg'");
    target.emptyMsg = finder.castView(view, R.id.empty_msg, "field 'emptyMsg'");
  }

  @Override public void unbind(T target) {
    target.textEmptyHub = null;
    target.emptyChat = null;
    target.emptyMsg = null;
  }
}
