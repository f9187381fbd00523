/*
 * Binds the views of a FormPreviewView to its fields and wires two click handlers. bind() looks up
 * each view by resource id in the given source, casts it to the field's type and stores it on the
 * target. unbind() clears the same fields afterwards.
 */
package com.syvavia.form.views;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

/**
 * Implements ButterKnife's ViewBinder contract for FormPreviewView, so binding through
 * ButterKnife.bind(target) goes through bind().
 */
public class FormPreviewView$$ViewBinder<T extends FormPreviewView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at bind time. The quoted text names
   * the field, and the handler method where there is one, in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'container'");
    target.container = finder.castView(view, R.id.content_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.ic_status, "field 'icStatus'");
    target.icStatus = finder.castView(view, R.id.ic_status, "field 'icStatus'");
    view = finder.findRequiredView(source, R.id.txt_staus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txt_staus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.subject, "field 'formSubject'");
    target.formSubject = finder.castView(view, R.id.subject, "field 'formSubject'");
    view = finder.findRequiredView(source, R.id.due_date_text, "field 'formDueDate'");
    target.formDueDate = finder.castView(view, R.id.due_date_text, "field 'formDueDate'");
    view = finder.findRequiredView(source, R.id.dueDateView, "field 'dueDateView'");
    // dueDateView is declared as a plain View, so the found view is assigned without a castView
    // step; viewDetail below works the same way.
    target.dueDateView = view;
    view = finder.findRequiredView(source, R.id.contact_avatar_image_view, "field 'senderAvatar' and method 'didClickAvatarSender'");
    target.senderAvatar = finder.castView(view, R.id.contact_avatar_image_view, "field 'senderAvatar'");
    // The avatar view is both a bound field and a click target; DebouncingOnClickListener
    // collapses rapid repeated taps into one didClickAvatarSender() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.didClickAvatarSender();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_name_text_view, "field 'senderName'");
    target.senderName = finder.castView(view, R.id.contact_name_text_view, "field 'senderName'");
    view = finder.findRequiredView(source, R.id.contact_title_text_view, "field 'senderTitle'");
    target.senderTitle = finder.castView(view, R.id.contact_title_text_view, "field 'senderTitle'");
    view = finder.findRequiredView(source, R.id.recipient_container, "field 'recipientContainer'");
    target.recipientContainer = finder.castView(view, R.id.recipient_container, "field 'recipientContainer'");
    view = finder.findRequiredView(source, R.id.recipient_scrollview, "field 'recipientScrollview'");
    target.recipientScrollview = finder.castView(view, R.id.recipient_scrollview, "field 'recipientScrollview'");
    view = finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txt_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.recipient_count, "field 'recipientCount'");
    target.recipientCount = finder.castView(view, R.id.recipient_count, "field 'recipientCount'");
    view = finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail' and method 'onClickViewDetail'");
    target.viewDetail = view;
    // Tapping the detail view calls onClickViewDetail(), which opens the recipients-detail screen
    // for the current form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickViewDetail();
      }
    });
  }

  /**
   * Nulls all fifteen fields that bind() set, so the target no longer holds the inflated views.
   * The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.statusBar = null;
    target.icStatus = null;
    target.txtStatus = null;
    target.formSubject = null;
    target.formDueDate = null;
    target.dueDateView = null;
    target.senderAvatar = null;
    target.senderName = null;
    target.senderTitle = null;
    target.recipientContainer = null;
    target.recipientScrollview = null;
    target.txtDescription = null;
    target.recipientCount = null;
    target.viewDetail = null;
  }
}
