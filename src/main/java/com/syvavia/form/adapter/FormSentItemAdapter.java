/*
 * Shows forms the user sent, on top of the shared form list adapter. It adds a sent-tab status
 * label, a "to" line built from the receiver ids and a member count. It also pages through the
 * server list. The paging counters hasLastData and currentDataSizeFormServer belong to the base
 * adapter and are updated by loadMore's callback.
 */
package com.syvavia.form.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.form.manager.FormManager;
import com.syvavia.Models.FormDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.form.request.FormQuerySentRequest;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

import java.util.List;

import org.json.JSONArray;

public class FormSentItemAdapter extends BaseFormItemAdapter {
    public FormSentItemAdapter(Activity activity, List<FormDB> formDBs,
                               @NonNull FormListDelegate formListDelegate, SpiceManager spiceManager, Realm realm) {
        super(activity, formDBs, formListDelegate, spiceManager, realm);

        // Only a non-null empty list starts the first fetch at skip 0; a null list starts nothing.
        if (formDBs != null && formDBs.isEmpty()) {
            loadMore(0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        FormDB formDB = formDBs.get(position);

        // Submitted forms get the sent-tab wording; any other status uses its own filter label.
        boolean isProcessing = FormStatusType.SUBMITTED.equals(FormStatusType.fromKeyString(formDB.getStatus()));

        holder.formStatus.setText(isProcessing ? FormStatusType.SUBMITTED_SENT_TAB.getResFilterStringId()
                : FormStatusType.fromKeyString(formDB.getStatus()).getResFilterStringId());

        String creator = getCreator(realm, formDB.getReceiverIDs());
        holder.formCreator.setText(activity.getString(R.string.forms_to_s, creator));

        holder.countMember.setText(activity.getString(R.string.forms_member_count_s, formDB.getReceiverIDs().size()));
        // The count text is always set but shown only when the form went to more than one
        // receiver.
        if (formDB.getReceiverIDs().size() > 1) {
            holder.countMember.setVisibility(View.VISIBLE);
        } else {
            holder.countMember.setVisibility(View.GONE);
        }

        // Binding the last row the server has reported so far asks for the next page from there.
        // If a first page returns 20 items, the counter becomes 20 and binding position 19
        // requests skip 20.
        if (currentDataSizeFormServer == (position + 1)) {
            loadMore(currentDataSizeFormServer);
        }
    }

    private void loadMore(final int skip) {
        // After a page comes back empty, hasLastData stays false and no further requests are made.
        if (hasLastData) {
            RoboSpice.with(spiceManager).execute(
                    FormQuerySentRequest.create(formListDelegate.getFormStatusType().getStatusString(),
                            skip, FormManager.FORM_LIMIT))
                    .first().subscribe(new BaseObserver<JSONArray>() {
                @Override
                public void onNext(final JSONArray result) {
                    // Only the counters change here; the returned JSON rows are not added to
                    // formDBs by this method.
                    hasLastData = result.length() != 0;
                    currentDataSizeFormServer = skip + result.length();
                }
            });
        }
    }
}
