/*
 * Lists the recipients of one form and shows each one's response state in a RecyclerView. The
 * constructor builds the row order once from approved responses, then rejected ones, then any
 * receiver id not yet listed. Binding looks up the user record and that user's first stored
 * response by id. It shows either the approval or rejection, labelled from the form template's
 * actions, or a submitted state when no response exists. Taps open the user's profile.
 */
package com.syvavia.form.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormResponseDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.RealmKeyValueObject;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.model.FormActionType;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class FormRecipientsDetailAdapter extends RecyclerView.Adapter<FormRecipientsDetailAdapter.ViewHolder> {

    FormTemplateDB formTemplateDB;
    Context context;
    Realm realm;
    FormDB formDB;
    List<String> receivers = new ArrayList<>();

    /**
     * Reads the user id that onBindViewHolder stored as the row's tag, so every row can share this
     * one listener.
     */
    private View.OnClickListener onClicksReceiver = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUserProfileActivity.startInstance(context, v.getTag().toString());
        }
    };

    public FormRecipientsDetailAdapter(Realm realm, Context context, FormDB formDB) {
        this.realm = realm;
        this.context = context;
        this.formDB = formDB;
        // The template lookup may find nothing; getActionValue checks for a null template and
        // returns an empty label.
        this.formTemplateDB = FormTemplate.findById(realm, formDB.getTemplateID());

        // Only responses whose value is the approved or rejected status string are pulled ahead,
        // each group newest first by "created".
        RealmResults<FormResponseDB> responseApprove = formDB.getResponses().where()
                .equalTo("response", FormStatusType.APPROVED.getStatusString())
                .findAllSorted("created", Sort.DESCENDING);
        RealmResults<FormResponseDB> responseReject = formDB.getResponses().where()
                .equalTo("response", FormStatusType.REJECTED.getStatusString())
                .findAllSorted("created", Sort.DESCENDING);

        // The approved block goes before the rejected block whatever their times. An approval at
        // created=5 is listed above a rejection at created=9.
        List<FormResponseDB> formResponseDBs = new ArrayList<>();
        formResponseDBs.addAll(responseApprove);
        formResponseDBs.addAll(responseReject);
        // users who responded, newest first
        for (FormResponseDB formResponseDB : formResponseDBs) {
            // Ids from responses are added without a duplicate check, so a user with both an
            // approval and a rejection gets two rows.
            receivers.add(formResponseDB.getUid());
        }

        // users who have not replied
        for (RealmString realmString : formDB.getReceiverIDs()) {
            // Receivers that answered are already listed, so only those without an approved or
            // rejected response are appended here. Each contains call scans the whole list.
            if (!receivers.contains(realmString.getValue()))
                receivers.add(realmString.getValue());
        }

    }

    @Override
    public FormRecipientsDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_recipients_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FormRecipientsDetailAdapter.ViewHolder holder, int position) {

        // The list is fixed at construction, so later response changes don't reorder or add rows.
        String userId = receivers.get(position);

        holder.itemRecipient.setTag(userId);

        // findFirst takes the first response with this uid in list order, whatever its status, so
        // it need not be the response that placed the user in the list.
        FormResponseDB formResponseDB = formDB.getResponses().where().equalTo("uid", userId).findFirst();

        // The record can be null; name and avatar then fall back to empty strings through the
        // user.db checks.
        UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get();

        User user = new User(realm, userDB);

        holder.name.setText(user.db == null ? "" : user.fullName());

        // Visibility is set in both branches because holders are recycled; skipping one would
        // leave the previous row's position showing.
        if (userDB == null || userDB.getPosition() == null || userDB.getPosition().isEmpty()) {
            holder.position.setVisibility(View.GONE);
        } else {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(userDB.getPosition());
        }

        // Every view touched in this branch is reset in the else branch for the same recycling
        // reason.
        if (formResponseDB != null) {
            String reason = formResponseDB.getReason();
            Long create = formResponseDB.getCreated();

            if (create != null) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateFormatter.getFormattedRelativeTime(context, create));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // The response status is turned into the template's action label, for example the text
            // the template gives its approve action.
            String response = getActionValue(formTemplateDB, formResponseDB.getResponse());
            holder.status.setText(context.getString(R.string.forms_responded_as_ss, response));
            holder.status.setTextColor(context.getResources().getColor(FormStatusType.fromKeyString
                    (formResponseDB.getResponse()).getColorStatus()));

            if (reason == null || reason.isEmpty()) {
                holder.reason.setVisibility(View.GONE);
            } else {
                holder.reason.setVisibility(View.VISIBLE);
                holder.reason.setText(reason);
            }
            holder.icStatus.setImageResource(FormStatusType.getDrawableImageId(formResponseDB.getResponse()));
            holder.icStatus.setVisibility(View.VISIBLE);
        } else {
            // submitted [not reply yet]
            holder.status.setText(FormStatusType.SUBMITTED.getResFilterStringId());
            holder.status.setTextColor(context.getResources().getColor(FormStatusType.SUBMITTED.getColorStatus()));
            holder.icStatus.setVisibility(View.GONE);
            holder.reason.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }

        // An empty avatar string is passed when the user record is missing, with the default chat
        // drawable as the fallback image.
        CoverPhotos.loadProfile(user.db == null ? "" : user.db.getAvatar(), R.drawable.ic_default_direct_chat, holder.avatar);
        holder.itemRecipient.setOnClickListener(onClicksReceiver);
    }


    @Override
    public int getItemCount() {
        return receivers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, position, status, reason, time;
        ImageView avatar, icStatus;
        View itemRecipient;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(com.syvavia.R.id.time);
            position = (TextView) itemView.findViewById(R.id.position);
            status = (TextView) itemView.findViewById(R.id.status);
            reason = (TextView) itemView.findViewById(R.id.reason);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            icStatus = (ImageView) itemView.findViewById(R.id.ic_status);
            itemRecipient = itemView.findViewById(R.id.item_recipient);
        }
    }

    /**
     * Maps the status to an action key through FormActionType, finds that key in the template's
     * action list and returns its display text. It returns an empty string when the template is
     * null or no action has that key.
     */
    private String getActionValue(FormTemplateDB formTemplateDB, String response) {
        String action = "";
        if (formTemplateDB == null) return action;

        RealmList<RealmKeyValueObject> realmKeyValueObjects = formTemplateDB.getAction();
        RealmKeyValueObject realmKeyValueObject = realmKeyValueObjects.where().equalTo("key", FormActionType.getActionKeyFromStatus(response)).findFirst();

        return realmKeyValueObject == null ? "" : KeyValue.getTextValue(realmKeyValueObject.getValue());
    }
}
