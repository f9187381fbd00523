/*
 * Lets the user fill in a form from a stored template, choose recipients and a due date, and then
 * hands everything to a preview screen. onCreate binds the views, loads the template by the id
 * carried in the launching intent, and lays out the form through FormCreateView. When the intent
 * names a group, it also pre-fills a recipient. Results from the recipient chooser, photo picks
 * and the preview come back through onActivityResult. recipientIds, duedate and receiverId hold
 * the state that the Next button reads. On Next, getDataFromView walks the template's fields and
 * collects each answer into a JSON object keyed by field id, stopping at the first missing or
 * invalid one.
 */
package com.syvavia.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.FormFieldItemMetaDB;
import com.syvavia.Models.FormFieldItemOption;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.RealmKeyValue;
import com.syvavia.Models.UserDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.common.view.PopupMenus;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenFormCreateIntent;
import com.syvavia.eko.intent.OpenFormPreviewIntent;
import com.syvavia.eko.intent.OpenGroupAssigneeChooserIntent;
import com.syvavia.eko.intent.OpenRecipientChooserIntent;
import com.syvavia.eko.intent.UserChooserIntent;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.adapter.RecipientRecyclerviewAdapter;
import com.syvavia.form.model.FormFieldType;
import com.syvavia.form.views.FormCreateView;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.octo.android.robospice.SpiceManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class FormCreateActivity extends BaseActivity implements RoboSpiceActivity
{
    /**
     * Request code for the multi-user chooser; onActivityResult reads its "users" string list into
     * recipientIds.
     */
    public static final int REQUEST_SELECT_USERS = 30;

    @Bind(value = R.id.toolbar)
    ColoredToolbar toolbar ;

    @Bind(value = R.id.viewformcreate)
    FormCreateView formCreateView ;

    @Bind(value = R.id.receiver)
    LinearLayout selectContact;

    @Bind(value = R.id.ic_avatar)
    ImageView avatar;

    @Bind(value = R.id.name)
    TextView name;

    @Bind(value = com.syvavia.R.id.title)
    TextView title;

    @Bind(value = R.id.next)
    FrameLayout next;

    @Bind(value = R.id.description)
    TextView description;

    @Bind(value = R.id.form_info_container)
    LinearLayout formInfoContainer;

    @Bind(value = R.id.scroll_view)
    ScrollView scrollView;

    @Bind(value = R.id.img_warning)
    ImageView imgWarning;

    @Bind(value = R.id.txt_result)
    TextView dueDateResult;

    @Bind(value = R.id.due_date)
    View dueDateView;

    @Bind(value = R.id.subject_result)
    EditText subject;

    @Bind(value = R.id.responseContainer)
    LinearLayout responseContainer;

    /**
     * Set once in onCreate from the launching intent, then reused to reload the template and to
     * address the preview.
     */
    String templateId;
    FormTemplateDB formTemplateDB;
    /**
     * Recipient ids sent to the preview. It is rebuilt from recipientIds on every Next click and
     * is null when recipientIds is null.
     */
    private JSONArray receiverId = new JSONArray();
    /**
     * Due date in epoch milliseconds. 0 means none has been chosen, and clearDateTimeData restores
     * that value.
     */
    long duedate ;

    @Bind(R.id.recipient_recyclerview)
    RecyclerView recipientRecyclerView;

    @Bind(R.id.edit_textview)
    TextView editTextview;

    @Bind(R.id.img_clear)
    View clearDueDate;

    @Bind(R.id.img_calendar)
    ImageView calendarImageView;

    /**
     * Returns the due date to its empty state and hides both the clear icon and the clear label.
     * The label's own click handler, set in onCreate, calls this too.
     */
    @OnClick(R.id.img_clear)
    public void clearDateTimeData() {
        dueDateResult.setText("");
        duedate = 0;
        clearDueDate.setVisibility(View.GONE);
        findViewById(R.id.due_clear_word).setVisibility(View.GONE);
    }

    /**
     * Request code whose result carries a single "userId" extra; loadUserDB turns that user into a
     * row in responseContainer.
     */
    private final int REQUEST_SELECT_USER = 1;
    /**
     * Request code for the preview screen. An OK result from it makes this activity finish with OK
     * as well.
     */
    private final int REQUEST_CREATE_FORM = 2;
    /**
     * Ids of the chosen recipients. They are passed back to the chooser to preselect them and
     * turned into receiverId on Next.
     */
    ArrayList<String> recipientIds = new ArrayList<>();

    private SpiceManager spiceManager = new SpiceManager(RpcService.class);
    private final LinearLayoutManager linearLayoutManager;
    private final RecipientRecyclerviewAdapter recipientAdapter;

    {
        // This initializer runs during construction, before onCreate, so the horizontal layout
        // manager and the adapter already exist when prepareView attaches them to the recycler
        // view.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recipientAdapter = new RecipientRecyclerviewAdapter(getRealm(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_create);

        // Binding has to come before every step below, because prepareView, initRecipient and
        // colorize all use the bound views.
        ButterKnife.bind(this);
        findViewById(R.id.due_clear_word).setOnClickListener(v -> clearDateTimeData());
        templateId = OpenFormCreateIntent.getFormTemplateId(getIntent());
        // The template must be found here, since prepareView reads formTemplateDB for the title
        // and the description.
        formTemplateDB = FormTemplate.findById(getRealm(), templateId);

        // prepareView attaches the adapter to the recycler view before initRecipient starts the
        // async lookup that may fill it.
        prepareView();
        initRecipient();
        colorize();
    }

    private void colorize() {
        Colorizer.apply(ColorType.THEME_COLOR)
                .toTextColor()
                .on(name, editTextview);
        Colorizer.apply(ColorType.THEME_COLOR)
                .toColorFilter()
                .on(calendarImageView);
        Colorizer.apply(ColorType.THEME_COLOR)
                .toBackground()
                .on(next);
    }

    private void prepareView() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        RealmList<RealmKeyValue> name = formTemplateDB.getName();
        toolbar.setTitle(KeyValue.getTextValue(name));
        setSupportActionBar(toolbar);

        // The recipient row and the edit label both open the same chooser, so a tap on either lets
        // the user change recipients.
        selectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecipientChooser();
            }
        });
        editTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecipientChooser();
            }
        });

        dueDateView.setOnClickListener(dateTimeDialogListener);
        dueDateResult.setHint("DD/MM/YY hh:mm");
        // FOCUS_BEFORE_DESCENDANTS plus focusable-in-touch-mode let the scroll view itself take
        // focus. The touch listener below uses this to pull focus away from any edit field.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                Utilities.hideKeyboard(v);
                // Returning false leaves the event unconsumed, so scrolling and taps on child
                // views still work.
                return false;
            }
        });
        formInfoContainer.setBackgroundColor(CustomNetworkValues.ThemeColor());
        // Alpha 13 out of 255 turns the theme color into a faint tint, about 5 percent opaque,
        // behind the description.
        formInfoContainer.getBackground().setAlpha(13);
        description.setText(KeyValue.getTextValue(formTemplateDB.getDescription()));
        // The info box is hidden whenever the template's description text is empty.
        formInfoContainer.setVisibility(KeyValue.getTextValue(formTemplateDB.getDescription()).isEmpty() ?View.GONE : View.VISIBLE);
        // getDataFromView later finds each field's input by findViewWithTag(field id), so the
        // views built here must carry those tags.
        formCreateView.setupView(getSupportFragmentManager(),getFragmentManager() , getRealm(),templateId);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideKeyboard(v);
                // receiverId is recomputed on each click so that changes made in the chooser since
                // the last click are picked up.
                receiverId = getRecipientId();
                // The template is looked up again instead of reusing the copy from onCreate, so
                // the fields read are the ones currently in Realm.
                formTemplateDB = FormTemplate.findById(getRealm(), templateId);
                // data is null when any field failed validation; getDataFromView has already
                // flagged that field.
                JSONObject data = getDataFromView(formTemplateDB.getFields());
                // data is computed before this test and hasReceiver is always called, so field
                // errors and the missing-recipient warning can both appear from one click.
                if(hasReceiver() && data != null) {
                    // An empty subject is replaced by the forms_no_subject string. The group and
                    // thread ids from the launching intent are passed through unchanged.
                    Intent intent = new OpenFormPreviewIntent(getBaseContext())
                            .setTemplateId(templateId)
                            .setReceiverId(receiverId.toString())
                            .setDueDate(duedate)
                            .setSubject(subject.getText().toString().isEmpty()
                                    ? getString(R.string.forms_no_subject) : subject.getText().toString())
                            .setData(data)
                            .setGroupId(OpenFormCreateIntent.getGroupId(getIntent()))
                            .setThreadId(OpenFormCreateIntent.getThreadId(getIntent()));
                    // The result comes back to onActivityResult as REQUEST_CREATE_FORM.
                    startActivityForResult(intent, REQUEST_CREATE_FORM);
                }
            }
        });

        recipientRecyclerView.setLayoutManager(linearLayoutManager);
        recipientRecyclerView.setAdapter(recipientAdapter);
    }

    /**
     * Inside a group, the chooser lists that group's assignees and leaves out the current user;
     * otherwise the general recipient chooser opens. In both cases at most 20 users can be picked,
     * and the current recipientIds are preselected.
     */
    private void openRecipientChooser(){
        String groupId = OpenFormCreateIntent.getGroupId(getIntent());
        UserChooserIntent intent ;
        if(groupId != null) {
            intent = new OpenGroupAssigneeChooserIntent(FormCreateActivity.this, groupId);
            ((OpenGroupAssigneeChooserIntent) intent).setIncludeMySelf(false);
        }else{
            intent = new OpenRecipientChooserIntent(this);
        }
        intent.setMaxUserSize(20);
        if(recipientIds != null) {
            intent.setSelectedUserIds(recipientIds);
        }
        startActivityForResult(intent, REQUEST_SELECT_USERS);
    }

    /**
     * Loads the UserDB rows for the chosen ids from Realm and shows them. first() takes only the
     * first emitted result, and the subscription is tied to the activity lifecycle. A null list
     * leaves the current view as it is.
     */
    private void setRecipients(ArrayList<String> ids) {
        if(ids != null) {
            // toArray fills the presized array, giving the String[] that _idIn takes.
            String[] _ids = new String[ids.size()];
            _ids = ids.toArray(_ids);
            UserDBGetter.with()._idIn(_ids)
                    .getAsync(getRealm())
                    .first()
                    .compose(getProvider().bindToLifecycle())
                    .subscribe(new BaseObserver<RealmResults<UserDB>>() {
                        @Override
                        public void onNext(RealmResults<UserDB> userDBs) {
                            setRecipientView(userDBs);
                        }
                    });
        }
    }

    /**
     * Shows a date picker and then a time picker. Only the time picker's callback writes duedate
     * and the displayed text, so the due date changes only after both have been set.
     */
    View.OnClickListener dateTimeDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Dialogs.showDateDialog(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                    // The date picker reports a zero-based month, as Calendar does, while the
                    // display text and the Joda DateTime below use one-based months, so
                    // monthOfYear 0 becomes 1.
                    final int month = monthOfYear + 1;
                    // Calendar.getInstance carries the current time of day, so after the date
                    // fields are set the calendar holds the chosen date at the present clock time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // 1800000 ms is 30 minutes. The time picker therefore opens half an hour ahead
                    // of the current clock time on the chosen date; picking at 14:10 preselects
                    // 14:40.
                    int gapTime = 1800000;
                    DateTime dateTime = new DateTime(calendar.getTimeInMillis() + gapTime);
                    Dialogs.showTimeDialog(getFragmentManager(), new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
                                    // Day and month are printed unpadded while hour and minute get
                                    // two digits, so day 5, month 3 at 9:07 shows as 5/3/ followed
                                    // by the full year and then 09:07.
                                    dueDateResult.setText(String.format("%s/%s/%s %02d:%02d"
                                            , dayOfMonth
                                            , month
                                            , year
                                            , hourOfDay
                                            , minute));
                                    // duedate is built in the default time zone from the picked
                                    // fields, with seconds and milliseconds at zero; the
                                    // callback's second argument is not used.
                                    duedate = new DateTime(year, month, dayOfMonth, hourOfDay, minute).getMillis();
                                    dueDateResult.setError(null);
                                    // The clear icon and its label appear only once a due date
                                    // exists, and clearDateTimeData hides them again.
                                    clearDueDate.setVisibility(View.VISIBLE);
                                    findViewById(R.id.due_clear_word).setVisibility(View.VISIBLE);
                                }

                            }
                            , dateTime.toGregorianCalendar());
                }
            }, Calendar.getInstance());

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            formCreateView.disableProgressbar(requestCode);
        }else if (requestCode == REQUEST_SELECT_USER) {
            loadUserDB(data.getExtras().getString("userId"));
        }
        else if (requestCode == REQUEST_CREATE_FORM)
        {
            setResult(RESULT_OK);
            finish();
        }
        else if(requestCode >= ImageRequestCode.ForFormPhoto){
            formCreateView.setImageFile(this, requestCode, resultCode, data);
        }else if(requestCode == REQUEST_SELECT_USERS){
            // The returned list replaces recipientIds outright, so users deselected in the chooser
            // drop out.
            recipientIds = data.getExtras().getStringArrayList("users");
            setRecipients(recipientIds);
        }
    }

    private void loadUserDB(String userId) {
        // Observable.amb subscribes to both the Realm lookup and the network fetch, follows
        // whichever emits first and drops the other. first() then takes a single UserDB and
        // completes.
        Observable<UserDB> realmCache = UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm());
        Observable<UserDB> network = Data.get(getSpiceManager(), UserDB.class, userId);
        Observable.amb(realmCache, network)
                .first()
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onNext(UserDB userDB) {
                        setViewSendTo(userDB);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's back arrow arrives as android.R.id.home and is handled like the system
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one recipient row to responseContainer. The row and its menu icon are both tagged with
     * the user id. The menu's remove action finds its row by that tag, and an existing row with
     * the same tag is removed before the new one is added, so each user appears at most once.
     */
    private void setViewSendTo(UserDB userDB){
        View v = View.inflate(this, R.layout.item_form_response, null);
        ImageView avatar = (ImageView) v.findViewById(R.id.ic_avatar);
        TextView tvName = (TextView) v.findViewById(R.id.name);
        TextView tvTitle = (TextView) v.findViewById(com.syvavia.R.id.title);
        ImageView menu = (ImageView) v.findViewById(R.id.revcive_action_image_view);
        v.setTag(userDB.get_id());
        menu.setTag(userDB.get_id());
        GlideUtil.load(this,userDB.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .centerCrop()
                .into(avatar);
        // When both first and last name are empty the email is shown instead; otherwise the two
        // names are joined with a single space.
        String name = userDB.getFirstname()+" "+userDB.getLastname();
        tvName.setText(userDB.getFirstname().isEmpty() && userDB.getLastname().isEmpty() ?userDB.getEmail():name);
        tvTitle.setText(userDB.getPosition());
        // The position line is hidden when empty, leaving the name alone in the row.
        tvTitle.setVisibility(userDB.getPosition().isEmpty() ? View.GONE : View.VISIBLE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popup = PopupMenus.create(FormCreateActivity.this,
                        v,
                        R.menu.menu_remove_member);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        View view = responseContainer.findViewWithTag(v.getTag());
                        responseContainer.removeView(view);
                        return true;
                    }
                });
            }
        });
        View view = responseContainer.findViewWithTag(userDB.get_id());
        if(view != null) {
            responseContainer.removeView(view);
        }
        responseContainer.addView(v);
    }

    /**
     * Returns true only when receiverId holds at least one id. A null or empty array shows the
     * warning icon and returns false; otherwise the icon is hidden.
     */
    private boolean hasReceiver() {
        if(receiverId == null || receiverId.length() == 0) {
            imgWarning.setVisibility(View.VISIBLE);
            return false;
        }
        imgWarning.setVisibility(View.GONE);
        return true;
    }

    /**
     * Builds a JSON object that maps each template field id to its answer, reading the view tagged
     * with that id in the way its type requires. A type that matches no branch stores an empty
     * string. It returns null at the first required field left empty, or the first value that
     * isValidFormField rejects, after flagging that field, so later fields are neither checked nor
     * flagged. Each field that passes has its warning icon hidden.
     */
    public JSONObject getDataFromView(@NonNull RealmList<FormFieldItemDB> formFieldItemDBs){
        JSONObject jsonObject = new JSONObject();
        for (FormFieldItemDB item:formFieldItemDBs) {
            String key = item.getId();
            Object value = "";
            View view = formCreateView.findViewWithTag(item.getId());
            FormFieldType formFieldType = FormFieldType.fromKeyString(item.getType());
            if(FormFieldType.FIELD_EDITTEXT.contains(formFieldType)){
                EditText editText = (EditText)view.findViewById(R.id.result);
                value = editText.getText().toString();
            }else if(FormFieldType.RADIO.equals(formFieldType)){
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
                int answerId = radioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId gives -1 when nothing is checked, which findViewById
                // maps to null, so the value stays empty. When a button is checked, its tag
                // supplies the stored value.
                RadioButton radioButton = (RadioButton) findViewById(answerId);
                if(radioButton != null)
                    value = radioButton.getTag().toString();
            }else if(FormFieldType.MULTIPLE_VALUE.contains(formFieldType)){
                // Collects the ids of the checked options in option order; each option's checkbox
                // is found by its option id tag.
                JSONArray valueFieldData = new JSONArray() ;
                LinearLayout containerCheckBox = (LinearLayout)view.findViewById(R.id.linear_container);
                FormFieldItemMetaDB formFieldItemMetaDB = item.getMeta();
                RealmList<FormFieldItemOption> formFieldItemOptions = formFieldItemMetaDB.getOptions();
                for (FormFieldItemOption  fieldItemOption:formFieldItemOptions) {
                    CheckBox checkBox = (CheckBox)containerCheckBox.findViewWithTag(fieldItemOption.getId());
                    if(checkBox.isChecked()){
                        valueFieldData.put(fieldItemOption.getId());
                    }
                }
                // An empty JSONArray prints as "[]", which would pass the required check below, so
                // no selection is stored as an empty string instead.
                if(valueFieldData.length() > 0){
                    value = valueFieldData;
                }else{
                    value = "";
                }
            }else if(FormFieldType.DROPDOWN.equals(formFieldType)){
                Spinner spinner = (Spinner)view.findViewById(R.id.spinner);
                String selectedItem;
                if(spinner.getSelectedItem() == null){
                    selectedItem = "";
                }else{
                    selectedItem = spinner.getSelectedItem().toString();
                }

                FormFieldItemMetaDB meta = item.getMeta();
                // The spinner holds display text, so the code looks up the option whose name.value
                // equals that text and stores its id. No match, including no selection at all,
                // gives an empty string.
                FormFieldItemOption selectedOption = meta.getOptions().where().equalTo("name.value", selectedItem).findFirst();
                if(selectedOption != null){
                    value = selectedOption.getId();
                }else{
                    value = "";
                }
            }else if(FormFieldType.IMAGE.equals(formFieldType)){
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.image_container);
                ImageView imageView = (ImageView) frameLayout.findViewById(R.id.image_edit);
                // An image view without a tag counts as no image; otherwise the tag's text becomes
                // the value.
                if(imageView.getTag() == null){
                    value = "";
                }else {
                    value = imageView.getTag().toString();
                }
            }else if(FormFieldType.PICKER_VALUE.contains(formFieldType)){
                TextView resultView = (TextView)view.findViewById(R.id.txt_result);
                // The value is the CharSequence shown in the picker's result view; toString below
                // turns it into text for the checks.
                value = resultView.getText();
            }

            // value.toString() serves every type above: plain strings, the picker's CharSequence
            // and a non-empty JSONArray.
            if(item.isRequired() && value.toString().isEmpty()){
                //warning
                if(FormFieldType.FIELD_EDITTEXT.contains(formFieldType)){
                    EditText editText = (EditText)view.findViewById(R.id.result);
                    editText.setError(getString(R.string.forms_is_required_field));
                }else{
                    view.findViewById(R.id.img_warning).setVisibility(View.VISIBLE);
                }
                return null;
            }else{
                // Filled answers and empty optional ones both go through isValidFormField. A
                // rejected value is reported on the row's result EditText.
                if(com.syvavia.form.Utils.Utilities.isValidFormField( item, value.toString())){
                    view.findViewById(R.id.img_warning).setVisibility(View.GONE);
                    jsonObject = getDataObject(jsonObject, key, value);
                }else{
                    EditText editText = (EditText)view.findViewById(R.id.result);
                    editText.setError(getString(R.string.forms_invalid_data));
                    return null;
                }
            }
        }
        return jsonObject;
    }

    /**
     * A JSONException from put is logged and that field is left out; the same object is returned
     * either way.
     */
    private JSONObject getDataObject(JSONObject jsonObject,String key,Object value){
        try {
            jsonObject.put(key,value);
        } catch (JSONException e) {
            Timber.e(e,e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Collects the user id tag of each row in responseContainer, in display order.
     */
    private JSONArray getReciverId(){
        JSONArray jsonArray = new JSONArray();
        int reciverCount = responseContainer.getChildCount();
        for (int i = 0; i < reciverCount; i++) {
            View view = responseContainer.getChildAt(i);
            String uuid = view.getTag().toString();
            jsonArray.put(uuid);
        }
        return jsonArray;
    }

    /**
     * Copies recipientIds into a JSON array. The result is null when recipientIds is null, which
     * hasReceiver treats as having no recipient.
     */
    private JSONArray getRecipientId(){
        JSONArray jsonArray = null ;
        if(recipientIds != null){
            jsonArray = new JSONArray();
            for(String id: recipientIds){
                jsonArray.put(id);
            }
        }
        return jsonArray ;
    }

    @NonNull
    @Override
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }


    /**
     * Runs only when the intent names a group. It looks for that group as a direct or group chat
     * with fewer than three users and pairs it with the first stored account. It then picks the
     * first member whose id differs from the account's user, so a one-to-one conversation
     * pre-fills its other member as the recipient. Nothing is pre-filled unless such a member is
     * found.
     */
    private void initRecipient(){
        String gid = OpenFormCreateIntent.getGroupId(getIntent());

        if(gid != null){
            GroupDBGetter.with()
                    .typeIn(new String[]{GroupType.DIRECT.getApiKey(), GroupType.GROUP.getApiKey()})
                    .userCountLessThan(3)
                    ._idEqualTo(gid)
                    .getAsync(getRealm())
                    .first()
                    .compose(getProvider().<GroupDB>bindToLifecycle())
                    .zipWith(AccountDBGetter.with()
                            .first()
                            .getAsync(getRealm()), new Func2<GroupDB, AccountDB, Observable<UserDB>>() {
                        @Override
                        public Observable<UserDB> call(GroupDB groupDB, AccountDB accountDB) {
                            RealmList<UserDB> userDBs = groupDB.getUsers();
                            return userDBs
                                    .where()
                                    .notEqualTo("_id", accountDB.getUser().get_id())
                                    .findFirstAsync()
                                    .<UserDB>asObservable()
                                    .filter(RealmUtil.<UserDB>filterValidRealmObject())
                                    .filter(RealmUtil.<UserDB>filterNotNullRealmObject())
                                    .first()
                                    .flatMap(new Func1<UserDB, Observable<UserDB>>() {
                                        @Override
                                        public Observable<UserDB> call(UserDB userDB) {
                                            return Observable.just(userDB);
                                        }
                                    });
                        }
                    })
                    .flatMap(new Func1<Observable<UserDB>, Observable<UserDB>>() {
                        @Override
                        public Observable<UserDB> call(Observable<UserDB> userDBObservable) {
                            return userDBObservable;
                        }
                    })
                    .compose(getProvider().<UserDB>bindToLifecycle())
                    .subscribe(new BaseObserver<UserDB>() {
                        @Override
                        public void onNext(UserDB userDB) {
                            super.onNext(userDB);
                            setAutoSetRecipientDirectChat(userDB);
                        }
                    });
        }
    }

    /**
     * Replaces any chosen recipients with this single user, so Next sends to them and the chooser
     * opens with them preselected. The placeholder name is hidden and the edit label is shown.
     */
    private void setAutoSetRecipientDirectChat(UserDB user){
        recipientIds.clear();
        recipientIds.add(user.get_id());
        recipientAdapter.setUsers(user);
        recipientAdapter.notifyDataSetChanged();

        name.setVisibility(View.GONE);
        editTextview.setVisibility(View.VISIBLE);
    }

    /**
     * With at least one user, the adapter's list takes the place of the placeholder name and the
     * edit label appears. A null or empty result brings the placeholder back.
     */
    private void setRecipientView(RealmResults<UserDB> users){
        recipientAdapter.setUsers(users);
        recipientAdapter.notifyDataSetChanged();

        name.setVisibility(users != null && users.size() > 0 ? View.GONE : View.VISIBLE);
        editTextview.setVisibility(users != null && users.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
