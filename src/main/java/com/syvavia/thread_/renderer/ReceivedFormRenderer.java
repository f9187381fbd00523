/*
 * Shows a received form message and fills its details asynchronously. render lets the parent draw
 * the shared parts, then starts a form-data lookup keyed by the message's form id and picks the
 * bubble background. When the lookup emits, the template name, subject and due date are written
 * into the bound views, but only if the view still holds the same form. A tap on the open-form
 * area passes the message to the listener.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.form.model.FormDataForRenderer;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;
import com.syvavia.thread_.renderer.util.FormRendererUtil;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Objects;

/**
 * Renders a form message received from someone else.
 */
public class ReceivedFormRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.bubble) RelativeLayout bubble;

  @Bind(com.syvavia.R.id.title_template) TextView titleTemplate;
  @Bind(R.id.file_name) TextView formTitle;
  @Bind(R.id.due_date) TextView duedate;
  @Bind(com.syvavia.R.id.icon) ImageView icon;

  @Bind(R.id.open_form) LinearLayout openForm;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_form_someone, parent, false);
  }

  @Override public void render() {
    super.render();
    renderForm(getContent());
    renderBubble(getContent());
  }

  private void renderForm(MessageDB content) {
    final String formId = content.getFormId();
    // The stream is bound to the root view through RxLifecycle, so it stops delivering once that
    // view is detached. formId is captured as final before subscribing so that a late result can
    // be checked against the message the view shows at that moment.
    FormRendererUtil.getFormDataForRenderer(formId)
        .compose(RxLifecycle.bindView(getRootView()))
        .subscribe(new BaseObserver<FormDataForRenderer>() {
          @Override public void onNext(FormDataForRenderer formDataForRenderer) {
            // The view may have been recycled for another message meanwhile
            if (Objects.equals(formId, getContent().getFormId())) {
              setViewData(formDataForRenderer);
            }
          }
        });
  }

  private void renderBubble(MessageDB content) {
    // The tailed background goes with messages that show sender info; the others get the plain
    // bubble.
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone);
    }
  }

  @OnClick(R.id.open_form) void onClick() {
    // Clicks are ignored while no listener is set.
    if (messageListener != null) messageListener.onClick(getContent());
  }

  private void setViewData(FormDataForRenderer formDataForRenderer) {
    titleTemplate.setText(formDataForRenderer.getTemplateName());
    formTitle.setText(formDataForRenderer.getFormSubject());

    // A null due date hides the line with INVISIBLE rather than GONE, which keeps its space in the
    // layout, so bubbles keep the same height with or without a date.
    if (formDataForRenderer.getFormDueDate() != null) {
      duedate.setText(getContext().getString(R.string.forms_due_date_s, formDataForRenderer.getFormDueDate()));
      duedate.setVisibility(View.VISIBLE);
    } else {
      duedate.setText(getContext().getString(R.string.forms_due_date_s, "12/12/12"));
      duedate.setVisibility(View.INVISIBLE);
    }
  }
}
