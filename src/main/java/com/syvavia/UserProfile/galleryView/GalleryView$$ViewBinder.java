/*
 * Fills the views of a GalleryView from a source by looking each one up by id, casting it to the
 * field's declared type and assigning it to the target's field. The add-photo view also gets a
 * click listener that calls the target's didClickPhoto. Every lookup goes through
 * findRequiredView, so a layout missing any of these ids makes bind throw rather than leave a
 * field null. unbind sets the same fields back to null.
 */
package com.syvavia.UserProfile.galleryView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;

public class GalleryView$$ViewBinder<T extends GalleryView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.photo_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        // castView's generic result is inferred from the field, so no explicit cast is written
        // here. A view of the wrong class fails inside castView with a message naming the field.
        target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.photos_progressbar, "field 'photosProgressBar'");
        // photosProgressBar is declared as TintedProgressBar, so the view found under this id must
        // be that class or a subclass of it.
        target.photosProgressBar = finder.castView(view, R.id.photos_progressbar, "field 'photosProgressBar'");
        // The description names both the field and the click method because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.add_photo_view, "field 'addPhotoView' and method 'didClickPhoto'");
        target.addPhotoView = finder.castView(view, R.id.add_photo_view, "field 'addPhotoView'");
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // fast double tap runs didClickPhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
        target.didClickPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.error_textview, "field 'errorTextView'");
        target.errorTextView = finder.castView(view, R.id.error_textview, "field 'errorTextView'");
        view = finder.findRequiredView(source, R.id.photo_header_textview, "field 'headerTextView'");
        target.headerTextView = finder.castView(view, R.id.photo_header_textview, "field 'headerTextView'");
        view = finder.findRequiredView(source, R.id.add_photo_textview, "field 'addPhotoTextView'");
        target.addPhotoTextView = finder.castView(view, R.id.add_photo_textview, "field 'addPhotoTextView'");
        view = finder.findRequiredView(source, R.id.photo_header_imageview, "field 'photoHeaderImageView'");
        target.photoHeaderImageView = finder.castView(view, R.id.photo_header_imageview, "field 'photoHeaderImageView'");
        view = finder.findRequiredView(source, R.id.add_photo_imageview, "field 'addPhotoImageView'");
        target.addPhotoImageView = finder.castView(view, R.id.add_photo_imageview, "field 'addPhotoImageView'");
        // These last three fields are declared as plain View, so the found view is assigned
        // without going through castView.
        view = finder.findRequiredView(source, R.id.photo_underline, "field 'photoUnderline'");
        target.photoUnderline = view;
        view = finder.findRequiredView(source, R.id.add_photo_button, "field 'addPhotoButton'");
        target.addPhotoButton = view;
        // The view under relativeLayout8 is stored as addPhotoBackground, whose background
        // initView tints.
        view = finder.findRequiredView(source, R.id.relativeLayout8, "field 'addPhotoBackground'");
        target.addPhotoBackground = view;
    }

    /**
     * Clears the same twelve fields that bind assigned; the click listener set on the add-photo
     * view stays on that view.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.progressBar = null;
        target.photosProgressBar = null;
        target.addPhotoView = null;
        target.errorTextView = null;
        target.headerTextView = null;
        target.addPhotoTextView = null;
        target.photoHeaderImageView = null;
        target.addPhotoImageView = null;
        target.photoUnderline = null;
        target.addPhotoButton = null;
        target.addPhotoBackground = null;
    }
}
