/*
 * Draws a sent message that links to a form. render draws the shared parts, starts an asynchronous
 * lookup of the form's template name, subject and due date, and sets the bubble background. When
 * the lookup delivers, the text views are filled only if the renderer still shows the same form.
 * Taps on the open-form area and long presses on the bubble are handed to the message listener.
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
import butterknife.OnLongClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.form.model.FormDataForRenderer;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;
import com.syvavia.thread_.renderer.util.FormRendererUtil;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Objects;

public class SentFormRenderer extends SentMessageRenderer<MessageDB> {
    @Bind(R.id.bubble)
    RelativeLayout bubble;
    @Bind(com.syvavia.R.id.title_template)
    TextView titleTemplate;
    @Bind(R.id.file_name)
    TextView formTitle;
    @Bind(R.id.due_date)
    TextView duedate;
    @Bind(com.syvavia.R.id.icon)
    ImageView icon;
    @Bind(R.id.open_form)
    LinearLayout openForm;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.message_form_me, parent, false);
    }

    @Override
    public void render() {
        super.render();
        renderForm(getContent());
        renderBubble(getContent());
    }

    private void renderForm(MessageDB content) {
        // The id is captured before the request so the callback can tell whether the renderer was
        // reused for another message in the meantime.
        final String formId = content.getFormId();
        // bindView ties the subscription to the root view, so results stop arriving once that view
        // is detached.
        FormRendererUtil.getFormDataForRenderer(formId)
                .compose(RxLifecycle.bindView(getRootView()))
                .subscribe(new BaseObserver<FormDataForRenderer>() {
                    @Override
                    public void onNext(FormDataForRenderer formDataForRenderer) {
                        // Objects.equals also handles null ids; a result for a different form is
                        // ignored and leaves the views as they are.
                        if (Objects.equals(formId, getContent().getFormId()))
                            setViewData(formDataForRenderer);
                    }
                });
    }

    private void renderBubble(MessageDB content) {
        if (showingSenderInfo(content)) {
            bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
        } else {
            bubble.setBackgroundResource(R.drawable.message_bubble_me);
        }
        // The tint follows setBackgroundResource because that call replaces the drawable the
        // filter is set on.
        bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @OnLongClick(R.id.bubble)
    boolean onLongClick() {
        if (messageListener != null) {
            messageListener.onLongClick(getContent());
        }
        // Returning false leaves the long press unconsumed, unlike the file and image renderers.
        return false;
    }

    @OnClick(R.id.open_form)
    void onClick() {
        if (messageListener != null) {
            messageListener.onClick(getContent());
        }
    }

    private void setViewData(FormDataForRenderer formDataForRenderer) {
        titleTemplate.setText(formDataForRenderer.getTemplateName());
        formTitle.setText(formDataForRenderer.getFormSubject());
        // A missing due date hides the text with INVISIBLE, not GONE, so the row keeps the space a
        // dated form would take.
        if (formDataForRenderer.getFormDueDate() != null) {
            duedate.setText(getContext().getString(R.string.forms_due_date_s, formDataForRenderer.getFormDueDate()));
            duedate.setVisibility(View.VISIBLE);
        } else {
            // A fixed sample date is still written so the hidden view has text to measure.
            duedate.setText(getContext().getString(R.string.forms_due_date_s, "12/12/12"));
            duedate.setVisibility(View.INVISIBLE);
        }
    }
}
