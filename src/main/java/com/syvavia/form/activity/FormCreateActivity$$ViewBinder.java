/*
 * Connects a FormCreateActivity to the views in its inflated layout and later disconnects it. bind
 * first lets the BaseActivity binder fill the inherited fields, then looks up each required id in
 * source, casts it to the field's declared type and stores it on the target. The clear-date icon
 * also gets a click handler that calls back into the activity. unbind reverses this by nulling the
 * same fields. The ids and field types used here must stay in step with the @Bind and @OnClick
 * annotations in FormCreateActivity.
 */
package com.syvavia.form.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.form.views.FormCreateView;

public class FormCreateActivity$$ViewBinder<T extends FormCreateActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each findRequiredView call fails with its quoted description if the id is absent from
     * source. A layout missing any of these views therefore stops binding at that step instead of
     * leaving a null field for the activity to trip over later.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView converts the view to the field's declared type. A view of a different class
        // makes it fail, and the same description names the field involved.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.viewformcreate, "field 'formCreateView'");
        target.formCreateView = finder.castView(view, R.id.viewformcreate, "field 'formCreateView'");
        view = finder.findRequiredView(source, R.id.receiver, "field 'selectContact'");
        target.selectContact = finder.castView(view, R.id.receiver, "field 'selectContact'");
        view = finder.findRequiredView(source, R.id.ic_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.ic_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        // This uses com.syvavia.R, not com.syvavia.eko.R, to match the @Bind on the field. Both must
        // name the same id.
        view = finder.findRequiredView(source, com.syvavia.R.id.title, "field 'title'");
        target.title = finder.castView(view, com.syvavia.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.next, "field 'next'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.form_info_container, "field 'formInfoContainer'");
        target.formInfoContainer = finder.castView(view, R.id.form_info_container, "field 'formInfoContainer'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.img_warning, "field 'imgWarning'");
        target.imgWarning = finder.castView(view, R.id.img_warning, "field 'imgWarning'");
        view = finder.findRequiredView(source, R.id.txt_result, "field 'dueDateResult'");
        target.dueDateResult = finder.castView(view, R.id.txt_result, "field 'dueDateResult'");
        view = finder.findRequiredView(source, R.id.due_date, "field 'dueDateView'");
        // dueDateView is declared as a plain View, so it is stored without a cast; the same holds
        // for clearDueDate below.
        target.dueDateView = view;
        view = finder.findRequiredView(source, R.id.subject_result, "field 'subject'");
        target.subject = finder.castView(view, R.id.subject_result, "field 'subject'");
        view = finder.findRequiredView(source, R.id.responseContainer, "field 'responseContainer'");
        target.responseContainer = finder.castView(view, R.id.responseContainer, "field 'responseContainer'");
        view = finder.findRequiredView(source, R.id.recipient_recyclerview, "field 'recipientRecyclerView'");
        target.recipientRecyclerView = finder.castView(view, R.id.recipient_recyclerview, "field 'recipientRecyclerView'");
        view = finder.findRequiredView(source, R.id.edit_textview, "field 'editTextview'");
        target.editTextview = finder.castView(view, R.id.edit_textview, "field 'editTextview'");
        // The description names both the field and the click method because this single lookup
        // serves both bindings.
        view = finder.findRequiredView(source, R.id.img_clear, "field 'clearDueDate' and method 'clearDateTimeData'");
        target.clearDueDate = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on the
        // clear icon runs clearDateTimeData once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.clearDateTimeData();
            }
        });
        view = finder.findRequiredView(source, R.id.img_calendar, "field 'calendarImageView'");
        target.calendarImageView = finder.castView(view, R.id.img_calendar, "field 'calendarImageView'");
    }

    /**
     * Nulls every field that bind set, after the base binder's unbind, so the activity stops
     * holding these views. The click listener stays on the view itself.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.toolbar = null;
        target.formCreateView = null;
        target.selectContact = null;
        target.avatar = null;
        target.name = null;
        target.title = null;
        target.next = null;
        target.description = null;
        target.formInfoContainer = null;
        target.scrollView = null;
        target.imgWarning = null;
        target.dueDateResult = null;
        target.dueDateView = null;
        target.subject = null;
        target.responseContainer = null;
        target.recipientRecyclerView = null;
        target.editTextview = null;
        target.clearDueDate = null;
        target.calendarImageView = null;
    }
}
