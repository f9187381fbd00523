/*
 * Shows the inbox list of forms and pages more of them from the server. The constructor asks for
 * the first page with skip 0. Each bind checks whether the row has ten rows of the server's count
 * after it and, if so, asks for the next page starting at that count. loadMore updates the
 * inherited hasLastData and currentDataSizeFormServer from each response. Each row shows responded
 * or submitted status, an optional due-date chip and the sender's name, asking for the sender's
 * record when it is not stored locally.
 */
package com.syvavia.form.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.form.manager.FormManager;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormResponseDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.form.request.FormQueryInboxRequest;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;

public class FormInboxItemAdapter extends BaseFormItemAdapter {

    public FormInboxItemAdapter(Activity activity, List<FormDB> formDBs, @NonNull BaseFormItemAdapter.FormListDelegate formListDelegate, SpiceManager spiceManager, Realm realm) {
        super(activity, formDBs, formListDelegate, spiceManager, realm);
        // Requests the first page only if hasLastData is already true when the base constructor
        // returns.
        loadMore(0);
    }

    @Override
    public void onBindViewHolder(BaseFormItemAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FormDB formDB = formDBs.get(position);
        UserDB userDB = UserDBGetter
                .with()
                ._idEqualTo(formDB.getSenderID())
                .get();
        // When the sender is not stored locally, loadUserDB is asked for it and this bind carries
        // on with a null userDB.
        if (userDB == null) {
            loadUserDB(formDB.getSenderID());
        }
        // Looks for a response whose uid is the signed-in account's user id; first() here expects
        // an account to be stored.
        FormResponseDB formResponseDB = formDB.getResponses()
                .where().equalTo("uid", AccountDBGetter.with().first().get().getUser().get_id())
                .findFirst();
        // Either a status in the responded set or the user's own response counts, so a form whose
        // status is outside that set still shows as responded once this user has answered.
        boolean hasResponded = FormStatusType.getRespondedStatus().contains(FormStatusType.fromKeyString(formDB.getStatus())) || formResponseDB != null;
        holder.formStatus.setText(hasResponded ? FormStatusType.RESPONDED.getResFilterStringId() : FormStatusType.SUBMITTED.getResFilterStringId());
        holder.formStatus.setTextColor(activity.getResources().getColor(hasResponded ? FormStatusType.RESPONDED.getColorStatus() :  FormStatusType.SUBMITTED.getColorStatus()));
        // The chip shows only for unanswered forms that have a due date.
        if (formDB.getDueDate() != null && !hasResponded) {
            holder.dueDateView.setVisibility(View.VISIBLE);
            holder.dueDateText.setText(activity.getString(R.string.forms_due_s, DateFormatter.formatFullDateTime(formDB.getDueDate())));
            // The due date is compared with the current epoch milliseconds, so a date already
            // passed gets the warning background.
            if (formDB.getDueDate() < DateTime.now().getMillis()) {
                holder.dueDateView.getBackground().setColorFilter(ColorFilters.Custome(R.color.form_bg_due_date_warning));
                holder.dueDateIcon.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.dueDateText.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.dueDateView.getBackground().setColorFilter(ColorFilters.Custome(R.color.form_bg_due_date));
                holder.dueDateIcon.setColorFilter(ColorFilters.Custome(R.color.white));
                holder.dueDateText.setTextColor(activity.getResources().getColor(R.color.white));
            }

        } else {
            holder.dueDateView.setVisibility(View.GONE);
        }

        String creatorName = getCreator(realm, userDB);

        holder.formCreator.setText(activity.getString(R.string.forms_from_s, creatorName));

        // Equality fires at one position per page: after skip 0 returns 20 rows the count is 20,
        // and binding position 9 loads from 20. A page of 10 or fewer rows makes the left side 0
        // or less, so no position matches and paging stops.
        if (currentDataSizeFormServer - 10 == position + 1) {
            loadMore(currentDataSizeFormServer);

        }
    }

    private void loadMore(final int skip) {
        // Does nothing once an empty page has cleared hasLastData.
        if (hasLastData) {
            RoboSpice
                    .with(spiceManager)
                    .execute(FormQueryInboxRequest.create(formListDelegate.getFormStatusType().getStatusString(), skip, FormManager.FORM_LIMIT))
                    .first()
                    .subscribe(new BaseObserver<JSONArray>() {
                        @Override
                        public void onNext(JSONArray jsonArray) {
                            // An empty page marks the end, and the count then stays at skip.
                            hasLastData = jsonArray.length() == 0 ? false : true;
                            // Counts rows returned by the server, not entries in formDBs; the
                            // array itself is not kept here.
                            currentDataSizeFormServer = skip + jsonArray.length();
                        }
                    });
        }
    }

}
