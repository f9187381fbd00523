package com.syvavia.NewGroup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

/**
 * Binds step 1's fields and click handlers by id. findRequiredView fails if an id is missing from
 * the layout, so the layout and these ids must change together.
 */
public class NewWorkspaceStep1Activity$$ViewBinder<T extends NewWorkspaceStep1Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base activity's bindings are applied first.
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.workspace_logo_imageview, "field 'mWorkspaceLogoImageView'");
    target.mWorkspaceLogoImageView = (ImageView) finder.castView(view, R.id.workspace_logo_imageview, "field 'mWorkspaceLogoImageView'");
    view = (View) finder.findRequiredView(source, R.id.workspace_name_edittext, "field 'mWorkspaceNameEditText'");
    target.mWorkspaceNameEditText = (EditText) finder.castView(view, R.id.workspace_name_edittext, "field 'mWorkspaceNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.workspace_picture_preview_imageview, "field 'mPreviewImageView'");
    target.mPreviewImageView = (ImageView) finder.castView(view, R.id.workspace_picture_preview_imageview, "field 'mPreviewImageView'");
    // continue_layout is both stored in mContinue and wired to onNextClick.
    view = (View) finder.findRequiredView(source, R.id.continue_layout, "field 'mContinue' and method 'onNextClick'");
    target.mContinue = view;
    // Debounced, so a rapid double tap calls onNextClick once instead of starting step 2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.continue_textview, "field 'mContinueTextView'");
    target.mContinueTextView = (TextView) finder.castView(view, R.id.continue_textview, "field 'mContinueTextView'");
    view = (View) finder.findRequiredView(source, R.id.submitProgressBar, "field 'mSubmitProgressBar'");
    target.mSubmitProgressBar = (ProgressBar) finder.castView(view, R.id.submitProgressBar, "field 'mSubmitProgressBar'");
    // The select-picture view is wired for clicks only and kept in no field.
    view = (View) finder.findRequiredView(source, R.id.workspace_select_picture_textview, "method 'onSelectPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectPicture();
      }
    });
  }

  /**
   * Clears every bound field so the activity holds no views after unbind; click listeners stay on
   * the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mWorkspaceLogoImageView = null;
    target.mWorkspaceNameEditText = null;
    target.mPreviewImageView = null;
    target.mContinue = null;
    target.mContinueTextView = null;
    target.mSubmitProgressBar = null;
  }
}
