/*
 * Binds the menu's icon and text views: bind looks up both required ids under source and casts
 * them into the target fields, and unbind sets both fields back to null.
 */
package com.syvavia.eko.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class TextAndIconActionMenu$$ViewBinder<T extends com.syvavia.eko.Views.TextAndIconActionMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.action_menu_imageview, "field 'menuImageView'");
    target.menuImageView = finder.castView(view, R.id.action_menu_imageview, "field 'menuImageView'");
    view = finder.findRequiredView(source, R.id.action_menu_textview, "field 'menuTextView'");
    target.menuTextView = finder.castView(view, R.id.action_menu_textview, "field 'menuTextView'");
  }

  @Override public void unbind(T target) {
    target.menuImageView = null;
    target.menuTextView = null;
  }
}
