package com.syvavia.form.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.realm.UserDBGetter;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Adapter for form list rows. It shows subject, template name, sender, status, last activity,
 * unread badge and due date. Subclasses rebind status and due date after calling super.
 */
public class BaseFormItemAdapter extends RecyclerView.Adapter<BaseFormItemAdapter.ViewHolder> {

    List<FormDB> formDBs = new ArrayList<>();

    Activity activity;

    FormListDelegate formListDelegate;

    Realm realm;

    SpiceManager spiceManager;

    /**
     * Paging state for subclasses. It becomes false once the server returns an empty page, which
     * stops further page requests.
     */
    boolean hasLastData = true;

    /**
     * Number of rows the server has returned so far, counted as skip plus the last page length.
     * For example, skip 20 with a page of 20 gives 40.
     */
    int currentDataSizeFormServer = 0;

    public BaseFormItemAdapter(Activity activity, List<FormDB> formDBs, @NonNull FormListDelegate formListDelegate, SpiceManager spiceManager, Realm realm) {
        this.activity = activity;
        this.spiceManager = spiceManager;
        // A null list keeps the initial empty list, so getItemCount returns 0 instead of throwing.
        if (formDBs != null) {
            this.formDBs = formDBs;
        }
        this.formListDelegate = formListDelegate;
        this.realm = realm;

    }

    /**
     * This replaces the list without notifying RecyclerView. Callers must call
     * notifyDataSetChanged themselves.
     */
    public void setItemList(List<FormDB> formDBs) {
        this.formDBs = formDBs;
    }

    @Override
    public BaseFormItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_form_view2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(BaseFormItemAdapter.ViewHolder holder, final int position) {

        FormDB formDB = formDBs.get(position);
        String formTitle;
        // A form with no subject shows the localized placeholder title.
        if (formDB.getSubject() != null) {
            formTitle = formDB.getSubject();
        } else {
            formTitle = activity.getBaseContext().getString(R.string.forms_no_subject);
        }

        FormTemplateDB formTemplateDb = FormTemplate.findById(realm, formDB.getTemplateID());

        CharSequence lastActivity = DateFormatter.getFormattedRelativeTime(activity.getBaseContext(), formDB.getLastActivity());

        UserDB userDB = UserDBGetter
                .with()
                ._idEqualTo(formDB.getSenderID())
                .get();

        // If the sender is not in the local store, the creator line is left blank rather than
        // showing a formatted empty name.
        String creatorName = userDB == null ? "" : activity.getString(R.string.forms_from_s, userDB.getFirstname());
        holder.formCreator.setText(creatorName);

        holder.formName.setText(formTemplateDb == null ? "" : KeyValue.getTextValue(formTemplateDb.getName()));
        holder.formStatus.setText(FormStatusType.fromKeyString(formDB.getStatus()).toString());
        holder.formStatus.setTextColor(FormStatusType.getColorStatus(formDB.getStatus()));
        holder.formTime.setText(lastActivity);
        Utilities.setMiniBadgeColor(activity.getBaseContext(), holder.formUnread);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formListDelegate.didClickItemList(formDBs.get(position).getId());
            }
        });
        holder.formSubject.setText(formTitle);

        boolean isUnread = Form.isUnread(formDB);

        if (isUnread) {
            holder.formUnread.setVisibility(View.VISIBLE);
        } else {
            holder.formUnread.setVisibility(View.GONE);
        }
        // The due date is shown only while the form is SUBMITTED. Every other status hides it.
        boolean isPending = Objects.equal(FormStatusType.fromKeyString(formDB.getStatus()), FormStatusType.SUBMITTED);
        if (formDB.getDueDate() != null && isPending) {
            holder.dueDateView.setVisibility(View.VISIBLE);
            holder.dueDateText.setText(activity.getString(R.string.forms_due_s, DateFormatter.formatFullDateTime(formDB.getDueDate())));
            // The due date is epoch millis. If it is earlier than now, the overdue style is used:
            // warning background with white icon and text.
            if (formDB.getDueDate() < DateTime.now().getMillis()) {
                holder.dueDateView.getBackground().setColorFilter(ColorFilters.Custome(R.color.form_bg_due_date_warning));
                holder.dueDateIcon.setColorFilter(activity.getResources().getColor(R.color.white));
                holder.dueDateText.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.dueDateView.getBackground().setColorFilter(ColorFilters.Custome(R.color.form_bg_due_date));
                holder.dueDateIcon.setColorFilter(ColorFilters.Custome(R.color.secondary_text));
                holder.dueDateText.setTextColor(activity.getResources().getColor(R.color.secondary_text));
            }

        } else {
            holder.dueDateView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return formDBs.size();
    }

    /**
     * Returns the full name, or an empty string when the wrapped user has no db record.
     */
    public String getCreator(Realm realm, UserDB userDB) {
        User user = new User(realm, userDB);
        return user.db != null ? user.fullName() : "";
    }

    /**
     * Asks the server for a user missing from the local store. The row only shows the name on a
     * later bind.
     */
    public void loadUserDB(String userId) {
        Timber.e("onBindViewHolder userDB == null");
        FormManager.loadUser(spiceManager, userId);
    }

    /**
     * Joins the names of locally stored users with ", ". Missing users are requested and skipped.
     * For example, ids a, b, c with b missing give "A, C".
     */
    public String getCreator(Realm realm, RealmList<RealmString> realmStringRealmList) {

        String creator = "";

        for (int i = 0; i < realmStringRealmList.size(); i++) {
            RealmString realmString = realmStringRealmList.get(i);
            UserDB userDB = UserDBGetter
                    .with()
                    ._idEqualTo(realmString.getValue())
                    .get();
            if (userDB == null) {
                loadUserDB(realmString.getValue());
            } else {
                creator += getCreator(realm, userDB).concat(i != realmStringRealmList.size() - 1 ? ", " : "");
            }

        }
        return creator;

    }

    /**
     * Looks up every row view once per inflated layout, so binds do no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView formName;
        TextView formCreator;
        TextView countMember;
        TextView formTime;
        TextView formStatus;
        TextView formUnread;
        TextView formSubject;
        View dueDateView;
        ImageView dueDateIcon;
        TextView dueDateText;

        public ViewHolder(View itemView) {
            super(itemView);
            formName = (TextView) itemView.findViewById(R.id.name);
            formCreator = (TextView) itemView.findViewById(R.id.creator);
            countMember = (TextView) itemView.findViewById(R.id.countMember);
            formTime = (TextView) itemView.findViewById(com.syvavia.R.id.time);
            formStatus = (TextView) itemView.findViewById(R.id.status);
            formUnread = (TextView) itemView.findViewById(R.id.statusIndicator);
            formSubject = (TextView) itemView.findViewById(R.id.subject);
            dueDateView = (View) itemView.findViewById(R.id.dueDateView);
            dueDateIcon = (ImageView) itemView.findViewById(R.id.due_date_icon);
            dueDateText = (TextView) itemView.findViewById(R.id.due_date_text);

        }
    }

    /**
     * getFormStatusType picks which status the server is queried for when paging.
     */
    public interface FormListDelegate {
        void didClickItemList(String id);

        FormStatusType getFormStatusType();
    }

}
