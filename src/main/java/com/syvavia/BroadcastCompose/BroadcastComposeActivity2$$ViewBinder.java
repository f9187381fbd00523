/*
 * Binds the compose screen's views to the activity's fields and attaches its click handlers, after
 * the base binder has done its own binding. Each view is looked up as required in the source, cast
 * to the field's type where needed, and the camera, film, post and delete views get debouncing
 * click listeners that call the matching activity methods. unbind sets the same fields back to
 * null.
 */
package com.syvavia.BroadcastCompose;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class BroadcastComposeActivity2$$ViewBinder<T extends BroadcastComposeActivity2> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so its fields are bound before these; unbind also calls its
    // superclass first.
    super.bind(finder, target, source);

    View view;
    // findRequiredView reports a missing view using the quoted description, so a layout lacking
    // any of these ids fails to bind instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.selectedUsers, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.selectedUsers, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.composeBar, "field 'composeBar'");
    target.composeBar = finder.castView(view, R.id.composeBar, "field 'composeBar'");
    view = finder.findRequiredView(source, R.id.camera_imageview, "field 'cameraImageView' and method 'didClickAddPhoto'");
    target.cameraImageView = finder.castView(view, R.id.camera_imageview, "field 'cameraImageView'");
    // The debouncing listener drops a second click that arrives before the first has been handled
    // and re-enabled on the main thread, so a double tap runs didClickAddPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickAddPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.film_imageview, "field 'filmImageView' and method 'didClickAddFilm'");
    target.filmImageView = finder.castView(view, R.id.film_imageview, "field 'filmImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickAddFilm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_button, "field 'postButton' and method 'didClickSend'");
    // postButton and previewContainer are declared as plain View, so they are assigned without a
    // cast.
    target.postButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickSend();
      }
    });
    view = finder.findRequiredView(source, R.id.preview_container, "field 'previewContainer'");
    target.previewContainer = view;
    view = finder.findRequiredView(source, R.id.preview_imageview, "field 'previewImageView'");
    target.previewImageView = finder.castView(view, R.id.preview_imageview, "field 'previewImageView'");
    view = finder.findRequiredView(source, R.id.icon_preview_imageview, "field 'iconPreviewImageview'");
    target.iconPreviewImageview = finder.castView(view, R.id.icon_preview_imageview, "field 'iconPreviewImageview'");
    view = finder.findRequiredView(source, R.id.file_name_textview, "field 'fileNameTextView'");
    target.fileNameTextView = finder.castView(view, R.id.file_name_textview, "field 'fileNameTextView'");
    view = finder.findRequiredView(source, R.id.image_progressbar, "field 'imageProgressBar'");
    target.imageProgressBar = finder.castView(view, R.id.image_progressbar, "field 'imageProgressBar'");
    // The delete button is bound only for its click handler and has no field, which is why unbind
    // clears ten fields, not eleven.
    view = finder.findRequiredView(source, R.id.image_delete_button, "method 'didClickRemovePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.didClickRemovePhoto();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.flowLayout = null;
    target.composeBar = null;
    target.cameraImageView = null;
    target.filmImageView = null;
    target.postButton = null;
    target.previewContainer = null;
    target.previewImageView = null;
    target.iconPreviewImageview = null;
    target.fileNameTextView = null;
    target.imageProgressBar = null;
  }
}
