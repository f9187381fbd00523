/*
 * Displays one form as a card: a status bar, subject, due date, sender, recipients, each field's
 * answer, and, where allowed, action buttons. setupData() reads a stored form from Realm and fills
 * the header. It then resolves the sender, recipients and template by racing a local Realm query
 * against a network request and using whichever answers first. setupDataPreview() builds the same
 * card from unsaved JSON data with the current account as sender. Both paths convert field values
 * into JSON arrays and share getViewResult() to render each answer.
 */
package com.syvavia.form.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.FormFieldItemMetaDB;
import com.syvavia.Models.FormFieldItemOption;
import com.syvavia.Models.FormResponseDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.RealmKeyValueArray;
import com.syvavia.Models.RealmKeyValueObject;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenFormRecipientsDetailIntent;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.model.FormActionType;
import com.syvavia.form.model.FormFieldType;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.FormTemplateDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.google.common.collect.Lists;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class FormPreviewView extends FrameLayout {

    @Bind(R.id.content_container)
    LinearLayout container;

    @Bind(R.id.status_bar)
    LinearLayout statusBar;

    @Bind(R.id.ic_status)
    ImageView icStatus;

    @Bind(R.id.txt_staus)
    TextView txtStatus;

    @Bind(R.id.subject)
    TextView formSubject;

    @Bind(R.id.due_date_text)
    TextView formDueDate;

    @Bind(R.id.dueDateView)
    View dueDateView;

    @Bind(R.id.contact_avatar_image_view)
    ImageView senderAvatar;

    @Bind(R.id.contact_name_text_view)
    TextView senderName;

    @Bind(R.id.contact_title_text_view)
    TextView senderTitle;

    @Bind(R.id.recipient_container)
    LinearLayout recipientContainer;

    @Bind(R.id.recipient_scrollview)
    HorizontalScrollView recipientScrollview;

    @Bind(R.id.txt_description)
    TextView txtDescription;

    @Bind(R.id.recipient_count)
    TextView recipientCount;

    @Bind(R.id.view_detail)
    View viewDetail;

    /**
     * Needed by every local-versus-network race, so it must be assigned before any setup*View or
     * setupDataOnTemplate call; both entry points assign it first.
     */
    SpiceManager spiceManager;
    /**
     * Set only by setupData(). setDataView() and onClickViewDetail() read it later.
     */
    FormDB formDB;
    /**
     * Sender's user id, opened by didClickAvatarSender(); it stays empty until setupData() finds a
     * form.
     */
    String senderId = "";

    public FormPreviewView(Context context) {
        super(context);
        initView();
    }

    public FormPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FormPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout and then binds the fields. Binding must come after
     * inflation, or the required views would not be found.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_form_preview, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the card for a stored form. If no form matches formId, nothing is changed. The header
     * fields are set synchronously. The sender and template are filled later, once their
     * observables emit.
     */
    public void setupData(SpiceManager spiceManager, final Realm realm, String formId, final View.OnClickListener onClickListener) {
        formDB = Form.findById(realm, formId);
        if (formDB != null) {
            this.spiceManager = spiceManager;
            long createDate = formDB.getCreated();
            final String templateId = formDB.getTemplateID();
            senderId = formDB.getSenderID();
            RealmList<RealmString> realmReceiverIDs = formDB.getReceiverIDs();
            // Falls back to a placeholder string when the subject is null or empty.
            String subject = getContext().getString(R.string.forms_no_subject);
            if (formDB.getSubject() != null && !formDB.getSubject().isEmpty()) {
                subject = formDB.getSubject();
            }
            setupUserSenderView(realm, senderId, senderName);
            txtDescription.setText(formDB.getReason() == null ? "" : formDB.getReason());
            // The reason is shown only for a form with at most one receiver and a non-null,
            // non-empty reason. For example, reason "late" with 2 receivers gives GONE, and with 1
            // receiver gives VISIBLE.
            txtDescription.setVisibility(formDB.getReason() == null || realmReceiverIDs.size() > 1
                    ? View.GONE
                    : formDB.getReason().isEmpty()
                    ? View.GONE
                    : View.VISIBLE);
            statusBar.setBackgroundColor(FormStatusType.getColorStatus(formDB.getStatus()));
            icStatus.setImageResource(FormStatusType.getDrawableImageId(formDB.getStatus()));
            formSubject.setText(subject);
            if (formDB.getDueDate() != null) {
                dueDateView.setVisibility(VISIBLE);
                formDueDate.setText(DateFormatter.formatFullDateTime(formDB.getDueDate()));
            } else {
                dueDateView.setVisibility(GONE);
            }
            senderTitle.setText(getContext().getString(R.string.forms_sent_on_s, DateFormatter.formatFullDateTime(createDate)));
            // The detail link appears only for multiple recipients, matching the horizontal strip
            // that setRecipientContainerView builds in that case.
            if (realmReceiverIDs.size() > 1) {
                viewDetail.setVisibility(VISIBLE);
            } else {
                viewDetail.setVisibility(GONE);
            }
            setRecipientContainerView(realm, realmReceiverIDs, formDB.getResponses());
            // Field rows and buttons are built once the template arrives; setDataView then also
            // reads formDB's stored data.
            setupDataOnTemplate(realm, templateId, onClickListener);
        }
    }

    /**
     * Converts the Realm id list to a JSONArray so stored forms and previews share the JSONArray
     * overload.
     */
    private void setRecipientContainerView(Realm realm, RealmList<RealmString> realmReceiverIDs, RealmList<FormResponseDB> responses) {
        JSONArray arrayReceiverIDs = new JSONArray();
        for(RealmString receiverID : realmReceiverIDs){
            arrayReceiverIDs.put(receiverID.getValue());
        }

        setRecipientContainerView(realm, arrayReceiverIDs, responses);
    }

    /**
     * More than one receiver gives a horizontal strip of compact items; exactly one gives a single
     * full contact row. With zero receivers the container and count text are left untouched.
     */
    private void setRecipientContainerView(Realm realm, JSONArray arrayReceiverIDs, RealmList<FormResponseDB> responses) {
        //SetView for Recipient
        if (arrayReceiverIDs.length() > 1) {

            recipientCount.setText(getResources().getString(R.string.forms_recipient_s, arrayReceiverIDs.length()));
            recipientContainer.setOrientation(LinearLayout.HORIZONTAL);

            if (arrayReceiverIDs.length() > 5) {
                recipientScrollview.setOnTouchListener(null);
            }

            // Existing children are reused as convert views. If the first child is not a
            // multiple-recipient item, the old children are cleared so they aren't reused with the
            // wrong holder type.
            View firstChild = recipientContainer.getChildAt(0);
            if (firstChild != null && !(firstChild.getTag() instanceof MultipleRecipientViewHolder)) {
                recipientContainer.removeAllViews();
            }
            // getChildAt(i) returns null past the last child, so new items are inflated only for
            // positions not already present.
            for (int i = 0; i < arrayReceiverIDs.length(); i++) {
                setMultipleRecipientView(realm, recipientContainer.getChildAt(i), recipientContainer, arrayReceiverIDs.optString(i), responses);
            }
            // Drops leftover children from an earlier, longer list. For example, 5 children and 3
            // receivers removes 2 views starting at index 3.
            if (recipientContainer.getChildCount() > arrayReceiverIDs.length()) {
                recipientContainer.removeViews(arrayReceiverIDs.length(), recipientContainer.getChildCount() - arrayReceiverIDs.length());
            }
        } else if (arrayReceiverIDs.length() == 1) {
            recipientCount.setText(getResources().getString(R.string.forms_recipient));
            recipientContainer.setOrientation(LinearLayout.VERTICAL);
            setSingleRecipientView(realm, recipientContainer, arrayReceiverIDs.optString(0), responses);

        }
    }

    @OnClick(R.id.contact_avatar_image_view)
    public void didClickAvatarSender() {
        NewUserProfileActivity.startInstance(getContext(), senderId);
    }

    /**
     * Renders a form that has not been stored. A dueDate of 0 means no due date, and the responses
     * argument is null, so no per-recipient response status or response date is shown. Field rows
     * are appended to the container as they are built.
     */
    public void setupDataPreview(SpiceManager spiceManager, Realm realm, String templateId,JSONArray receiverIds,String subject , long dueDate, @NonNull JSONObject data){
        this.spiceManager = spiceManager;
        // The sender is the current account's user, not a value from a stored form.
        UserDB userDBSender = AccountDBGetter.with().first().get().getUser();
        FormTemplateDB formTemplateDB = FormTemplate.findById(realm,templateId);
        User userSender = new User(realm,userDBSender);
        senderName.setText( userSender.db == null ? "" :  userSender.fullName());
        senderTitle.setText(  userDBSender == null ? "" :   userDBSender.getPosition());
        GlideUtil.load(getContext(), userSender.db == null ? "" : userSender.db.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .centerCrop()
                .into(senderAvatar);
        statusBar.setVisibility(View.GONE);
        txtDescription.setVisibility(View.GONE);
        formSubject.setText(subject);
        if(dueDate != 0l){
            dueDateView.setVisibility(VISIBLE);
            formDueDate.setText(DateFormatter.formatFullDateTime(dueDate));
        }else{
            dueDateView.setVisibility(GONE);
        }
        setRecipientContainerView(realm,receiverIds,null);

        // For multiple-value field types, the value is the JSON array stored under the field id,
        // or an empty array if absent. Any other type wraps the field's string, possibly empty, as
        // a one-element array.
        for(FormFieldItemDB fieldItemDB : formTemplateDB.getFields()){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_title_and_result,null);
            LinearLayout resultContainer = (LinearLayout) view.findViewById(R.id.resultContainer);
            TextView title = (TextView) view.findViewById(com.syvavia.R.id.title);
            title.setText(KeyValue.getTextValue(fieldItemDB.getName()));
            JSONArray array = new JSONArray();
            if (FormFieldType.MULTIPLE_VALUE.contains(FormFieldType.fromKeyString(fieldItemDB.getType()))){
                if(data.optJSONArray(fieldItemDB.getId()) != null)array = data.optJSONArray(fieldItemDB.getId());
            }else{
                array.put(data.optString(fieldItemDB.getId()));
            }
            View result = getViewResult(fieldItemDB, array);
            resultContainer.addView(result);
            container.addView(view);
        }
    }

    /**
     * Builds the answer view for one field from its value array. An empty array shows "-".
     * Option-based types map ids to option names through the field's meta options. An image type
     * with a non-empty first value loads that value as an image. Anything else shows the first
     * value as text, or "-" if it is empty.
     */
    private View getViewResult(FormFieldItemDB fieldItemDB, @NonNull JSONArray keyValue) {
        View result = LayoutInflater.from(getContext()).inflate(R.layout.view_text_result, null);
        FormFieldType fieldType = FormFieldType.fromKeyString(fieldItemDB.getType());
        if(keyValue.length() > 0){
            if (FormFieldType.MULTIPLE_VALUE.contains(fieldType)) {
                String data = "";
                for (int i = 0; i < keyValue.length(); i++) {
                    FormFieldItemMetaDB formFieldItemMetaDB = fieldItemDB.getMeta();
                    FormFieldItemOption formFieldItemOption = formFieldItemMetaDB.getOptions().where().equalTo("id", keyValue.optString(i)).findFirst();
                    // Joins the names of matching options with commas and skips ids with no
                    // option. For example, ids ["a","x"] where only "a" matches give just a's
                    // name.
                    data += formFieldItemOption != null ? ((data.isEmpty() ? "" : ",") + KeyValue.getTextValue(formFieldItemOption.getName())) : "";
                }
                // If no id matched any option, the field shows "-".
                data = data.isEmpty() ? "-" : data;
                ((TextView) result).setText(data);
            } else if (FormFieldType.SINGLE_VALUE.contains(fieldType)) {
                // Only the first id is used for single-value types; an unknown id shows "-".
                FormFieldItemMetaDB formFieldItemMetaDB = fieldItemDB.getMeta();
                FormFieldItemOption formFieldItemOption = formFieldItemMetaDB.getOptions().where().equalTo("id", keyValue.optString(0)).findFirst();
                String value = formFieldItemOption != null ? KeyValue.getTextValue(formFieldItemOption.getName()) : "-";
                ((TextView) result).setText(value);
            } else if (FormFieldType.IMAGE.equals(fieldType) && !keyValue.optString(0).isEmpty()) {
                // The text layout is swapped for an image layout here, so the returned view is an
                // ImageView rather than a TextView.
                result = LayoutInflater.from(getContext()).inflate(R.layout.view_image_result, null);
                GlideUtil.load(getContext(), keyValue.optString(0))
                        .placeholder(R.drawable.ic_default_user)
                        .error(R.drawable.ic_default_user)
                        .into((ImageView) result);
            } else {
                // Reached for plain text types, and for an image field whose first value is empty,
                // which then shows "-".
                String s = keyValue.optString(0).isEmpty() ? "-" : keyValue.optString(0);
                ((TextView) result).setText(s);
            }
        }else{
            ((TextView)result).setText("-");
        }
        return result;
    }

    /**
     * A null list gives an empty array, which getViewResult renders as "-".
     */
    private JSONArray parseRealmListRealmStringToJSONArray(RealmList<RealmString> realmStrings) {
        JSONArray array = new JSONArray();
        if(realmStrings != null){
            for(RealmString realmString : realmStrings){
                array.put(realmString.getValue());
            }
        }
        return array;
    }

    /**
     * Looks up the template action whose key matches the action key for the status. It inserts
     * that action's display text into the status string, or an empty string if no action matches.
     */
    private String getStatusMsgForHeader(String status, RealmList<RealmKeyValueObject> realmActionKeyValues) {
        RealmKeyValueObject realmKeyValueObject = realmActionKeyValues.where().equalTo("key", FormActionType.getActionKeyFromStatus(status)).findFirst();
        return getResources().getString(FormStatusType.getStatusBarId(status), realmKeyValueObject == null ? "" : KeyValue.getTextValue(realmKeyValueObject.getValue()));
    }

    /**
     * amb mirrors whichever of the local and network sources emits first and ignores the other.
     * first() then takes that source's first user.
     */
    private void setupUserSenderView(final Realm realm, String senderId, final TextView name) {
        Observable<UserDB> local = UserDBGetter.with()._idEqualTo(senderId).getAsync(realm);
        Observable<UserDB> network = Data.get(spiceManager, UserDB.class, senderId);
        Observable.amb(local, network).first().subscribe(new BaseObserver<UserDB>() {
            @Override
            public void onNext(UserDB userDB) {
                setSenderView(realm, userDB, name);
            }
        });
    }

    private void setupSingleUserReceiverView(final Realm realm, String receiverId, final SingleRecipientViewHolder view) {
        Observable<UserDB> local = UserDBGetter.with()._idEqualTo(receiverId).getAsync(realm);
        Observable<UserDB> network = Data.get(spiceManager, UserDB.class, receiverId);
        Observable.amb(local, network).first().subscribe(new BaseObserver<UserDB>() {
            @Override
            public void onNext(UserDB userDB) {
                setSingleReceiverView(realm, userDB, view);
            }
        });
    }

    private void setupMultiUserReceiverView(final Realm realm, String receiverId, final MultipleRecipientViewHolder view) {
        Observable<UserDB> local = UserDBGetter.with()._idEqualTo(receiverId).getAsync(realm);
        Observable<UserDB> network = Data.get(spiceManager, UserDB.class, receiverId);
        Observable.amb(local, network).first().subscribe(new BaseObserver<UserDB>() {
            @Override
            public void onNext(UserDB userDB) {
                setMultiReceiverView(realm, userDB, view);
            }
        });
    }

    /**
     * The name goes to the given view only if it is a TextView. The avatar always goes to the
     * senderAvatar field, whatever view is passed.
     */
    private void setSenderView(Realm realm, UserDB userDBSender, View view) {
        User userSender = new User(realm,userDBSender);
        if (view instanceof TextView) {
            ((TextView)view).setText( userSender.db == null ? "" :  userSender.fullName());
        }
        GlideUtil.load(getContext(), userSender.db == null ? "" : userSender.db.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .centerCrop()
                .into(senderAvatar);
    }

    /**
     * The avatar and name always come from the user. The title falls back to the user's position
     * only when it is still empty, so the response-date text set earlier is kept.
     */
    private void setSingleReceiverView(Realm realm, UserDB userDBReceiver, SingleRecipientViewHolder view) {
        User userReceiver = new User(realm,userDBReceiver);
        GlideUtil.load(getContext(), userReceiver.db == null ? "" : userReceiver.db.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .centerCrop()
                .into(view.avatar);
        view.name.setText(userReceiver.db == null ? "" : userReceiver.fullName());
        if (view.title.getText().toString().isEmpty()) {
            view.title.setText(userDBReceiver == null ? "" : userDBReceiver.getPosition());
        }
    }

    /**
     * Compact items show only the avatar and name; the response-status icon is set separately in
     * setMultipleRecipientView.
     */
    private void setMultiReceiverView(Realm realm, UserDB userDBReceiver, MultipleRecipientViewHolder view) {
        User userReceiver = new User(realm,userDBReceiver);
        GlideUtil.load(getContext(), userReceiver.db == null ? "" : userReceiver.db.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .centerCrop()
                .into(view.avatar);
        view.name.setText(userReceiver.db == null ? "" : userReceiver.fullName());
    }

    /**
     * filter runs after amb, so it only sees items from the source that won the race. Only a
     * managed template, one backed by Realm, reaches setDataView.
     */
    private void setupDataOnTemplate(final Realm realm,String templateId, final View.OnClickListener onClickListener) {
        Observable<FormTemplateDB> local = FormTemplateDBGetter.with().idEqualTo(templateId).getAsync(realm);
        Observable<FormTemplateDB> network = Data.get(spiceManager, FormTemplateDB.class, templateId);
        Observable.amb(local, network).filter(new Func1<FormTemplateDB, Boolean>() {
            @Override
            public Boolean call(FormTemplateDB formTemplateDB) {
                return formTemplateDB.isManaged();
            }
        }).first().subscribe(new BaseObserver<FormTemplateDB>() {
            @Override
            public void onNext(FormTemplateDB templateDB) {
                setDataView(realm,templateDB, onClickListener);
            }
        });
    }

    private void setDataView(final Realm realm,FormTemplateDB formTemplateDB, View.OnClickListener onClickListener) {
        // Clears earlier rows so that setting up the same view again doesn't duplicate fields or
        // buttons.
        container.removeAllViews();
        RealmList<RealmKeyValueArray> realmDataKeyValues = formDB.getData();
        RealmList<RealmKeyValueObject> realmActionKeyValues = formTemplateDB.getAction();
        txtStatus.setText(getStatusMsgForHeader(formDB.getStatus(), realmActionKeyValues));
        for (FormFieldItemDB fieldItemDB : formTemplateDB.getFields()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_title_and_result, null);
            LinearLayout resultContainer = (LinearLayout) view.findViewById(R.id.resultContainer);
            TextView title = (TextView) view.findViewById(com.syvavia.R.id.title);
            // A field's stored value is the data entry whose key equals the field id; a missing
            // entry becomes an empty array.
            RealmKeyValueArray realmKeyValue = realmDataKeyValues.where().equalTo("key", fieldItemDB.getId()).findFirst();
            title.setText(KeyValue.getTextValue(fieldItemDB.getName()));
            JSONArray array = parseRealmListRealmStringToJSONArray(realmKeyValue == null ? null : realmKeyValue.getValue());
            View result = getViewResult(fieldItemDB, array);
            resultContainer.addView(result);
            container.addView(view);
        }
        // Weight 1 with full width lets each action button take an equal share of the row, with
        // 5dp margins on every side.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        int fivedp = Utilities.dp(5, getContext());
        param.setMargins(fivedp, fivedp, fivedp, fivedp);
        // Action buttons only for a submitted form received by the current user who has not responded yet
        if (!FormStatusType.SUBMITTED.equals(FormStatusType.fromKeyString(formDB.getStatus()))
                || senderId.equals(AccountDBGetter.with().first().get().getUser().get_id())) {
            // Stops here when the form is not SUBMITTED or the current user is its sender.
            return;
        }
        // Buttons also require the form to be in a form group, as checked by Form.inFormGroup.
        if(!Form.inFormGroup(realm, formDB.getId())){
            return;
        }
        // Any response whose uid is the current user's id means they already answered, so no
        // buttons are added.
        for (FormResponseDB formResponseDB : formDB.getResponses()) {
            if (formResponseDB.getUid().equals(AccountDBGetter.with().first().get().getUser().get_id())) {
                return;
            }
        }

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_form_button_container, null);
        // Buttons are added in the reverse of the template's action order.
        for (RealmKeyValueObject realmKeyValueObject : Lists.reverse(realmActionKeyValues)) {
            LinearLayout buttonView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.button_form_view, null);
            buttonView.setLayoutParams(param);
            buttonView.setBackgroundResource(FormActionType.getBgDrawableId(realmKeyValueObject.getKey()));
            ImageView icon = (ImageView) buttonView.findViewById(com.syvavia.R.id.icon);
            TextView textView = (TextView) buttonView.findViewById(com.syvavia.R.id.text);
            icon.setImageResource(FormActionType.getDrawableIconId(realmKeyValueObject.getKey()));
            textView.setText(KeyValue.getTextValue(realmKeyValueObject.getValue()));
            // The action key is stored as the tag, so the one shared onClickListener can tell
            // which action was tapped.
            buttonView.setTag(realmKeyValueObject.getKey());
            buttonView.setOnClickListener(onClickListener);
            linearLayout.addView(buttonView);
        }
        container.addView(linearLayout);
    }

    @OnClick(R.id.view_detail)
    public void onClickViewDetail() {
        // Uses the stored form's id; formDB is set only by setupData().
        Intent intent = new OpenFormRecipientsDetailIntent(getContext()).setFormId(formDB.getId());
        getContext().startActivity(intent);
    }

    /**
     * Reuses the container's first child and its SingleRecipientViewHolder tag when present;
     * otherwise it inflates and adds a new contact row.
     */
    private void setSingleRecipientView(Realm realm, ViewGroup parent, String receiverID, RealmList<FormResponseDB> responses) {
        SingleRecipientViewHolder viewHolder;
        View convertView = parent.getChildAt(0);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_form_contact, null);
            viewHolder = new SingleRecipientViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.contact_avatar_image_view);
            viewHolder.name = (TextView) convertView.findViewById(R.id.contact_name_text_view);
            viewHolder.title = (TextView) convertView.findViewById(R.id.contact_title_text_view);
            convertView.setTag(viewHolder);
            parent.addView(convertView);
        } else {
            viewHolder = (SingleRecipientViewHolder) convertView.getTag();
        }
        // With responses, the title shows "-" when there are none or the first has no creation
        // time, and otherwise that response's date. In a preview (null responses) the title is
        // left for the user's position.
        if (responses != null) {
            viewHolder.title.setText(responses.isEmpty() ? "-" : responses.first().getCreated() == null ? "-" : getContext().getString(R.string.forms_responsed_on_s, DateFormatter.formatFullDateTime(responses.first().getCreated())));
        }
        setupSingleUserReceiverView(realm, receiverID, viewHolder);
        // The receiver id is stored under a tag keyed by the row's own id, which onClicksReceiver
        // reads back with the same key.
        convertView.setTag(convertView.getId(), receiverID);
        convertView.setOnClickListener(onClicksReceiver);
    }

    private class SingleRecipientViewHolder {
        ImageView avatar;
        TextView name;
        TextView title;
    }

    /**
     * convertView is the child at this position, or null when a new item must be inflated and
     * appended to parent.
     */
    private void setMultipleRecipientView(Realm realm, View convertView, ViewGroup parent, String receiverID, RealmList<FormResponseDB> responses) {
        MultipleRecipientViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_form_contact_v2, null);
            viewHolder = new MultipleRecipientViewHolder();
            viewHolder.status = (ImageView) convertView.findViewById(R.id.ic_status);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(viewHolder);
            parent.addView(convertView);
        } else {
            viewHolder = (MultipleRecipientViewHolder) convertView.getTag();
        }
        // The status icon is shown only when this receiver has a response; otherwise a reused item
        // keeps whatever icon state it already had.
        if (responses != null) {
            FormResponseDB formResponseDB = responses.where().equalTo("uid", receiverID).findFirst();
            if (formResponseDB != null) {
                viewHolder.status.setImageResource(FormStatusType.getDrawableImageId(formResponseDB.getResponse()));
                viewHolder.status.setVisibility(VISIBLE);
            }
        }
        setupMultiUserReceiverView(realm, receiverID, viewHolder);
        convertView.setTag(convertView.getId(), receiverID);
        convertView.setOnClickListener(onClicksReceiver);
    }

    private class MultipleRecipientViewHolder {
        ImageView avatar;
        TextView name;
        ImageView status;
    }

    /**
     * Shared by every recipient row and item; the receiver id is taken from the clicked view's
     * keyed tag.
     */
    private View.OnClickListener onClicksReceiver = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUserProfileActivity.startInstance(getContext(), v.getTag(v.getId()).toString());
        }
    };
}
