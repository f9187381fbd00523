/*
 * Builds a fillable form from a form template stored in Realm: each template field becomes a
 * wrapper row with a title, a required marker and an input view chosen by the field's type string.
 * After construction inflates the layout and binds container, setupView must run before anything
 * else, since it supplies the Realm and both fragment managers that the listeners and dialogs use.
 * Text fields are checked when they lose focus, and number fields on every edit. Date and time
 * rows open picker dialogs and can be cleared. Image rows carry a numeric request code as their
 * tag, which sends camera or gallery results back into the right row through setImageFile.
 */
package com.syvavia.form.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.FormFieldItem;
import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.FormFieldItemOption;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.MeasureUtil;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.model.FormFieldType;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FormCreateView extends FrameLayout {

    /**
     * Holds one wrapper row per template field, in template order.
     */
    @Bind(R.id.container)
    LinearLayout container;

    /**
     * Set in setupView. The focus listener looks up field definitions here, so fields are only
     * validated after setupView has run.
     */
    Realm realm;

    private FragmentManager fragmentManager;

    /**
     * Works on the input view itself, not its wrapper. It acts only when focus is lost and only
     * for required fields of a text-entry type. An empty value gets the required-field error, and
     * a non-empty email that fails isValidEmail gets the invalid-data error. Email format is
     * therefore checked only for required email fields.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The field id is read from the keyed tag that getItemViewTemplate stores under
                // the view's own id.
                FormFieldItemDB fieldItemDB = FormFieldItem.findById(realm, v.getTag(v.getId()).toString());
                FormFieldType formFieldType = FormFieldType.fromKeyString(fieldItemDB.getType());
                Timber.e("type %s : %s", fieldItemDB.getType(), hasFocus);
                if (FormFieldType.FIELD_EDITTEXT.contains(formFieldType) && fieldItemDB.isRequired()) {
                    // findViewById also matches the view it is called on, so this returns the
                    // input itself when its own id is result.
                    EditText result = (EditText) v.findViewById(R.id.result);
                    if (result.getText().length() == 0) {
                        result.setError(getContext().getString(R.string.forms_is_required_field));
                    } else if (FormFieldType.EMAIL.equals(formFieldType)) {
                        if (!isValidEmail(result.getText().toString())) {
                            result.setError(getContext().getString(R.string.forms_invalid_data));
                        }
                    }
                }
            }
        }


    };


    public FormCreateView(Context context) {
        super(context);
        initView();
    }

    public FormCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FormCreateView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormCreateView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Every constructor calls this, so container is bound before setupView adds rows to it.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_form_create, this);
        ButterKnife.bind(this);
    }

    /**
     * Stores the managers and Realm, then appends one row per template field. Calling it again
     * appends a second copy of every row, because nothing is removed first.
     */
    public void setupView(android.support.v4.app.FragmentManager supportFragmentManager,
                          FragmentManager fragmentManager, Realm realm, String formTemplateId) {
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentManager = fragmentManager;
        this.realm = realm;
        FormTemplateDB formTemplateDB = FormTemplate.findById(realm, formTemplateId);
        RealmList<FormFieldItemDB> formFieldItemDBs = formTemplateDB.getFields();
        // Each field gets its own request code so image results can be routed back to it
        int requestCode = 0;
        for (FormFieldItemDB formFieldItemDB : formFieldItemDBs) {
            // The codes run 100, 200, 300 and so on for the first, second and third field. Only
            // image rows use their code.
            requestCode += 100;
            container.addView(getItemViewTemplate(requestCode, formFieldItemDB));
        }
    }


    /**
     * Returns the wrapper v, tagged with the field id. The type-specific itemView sits inside its
     * inner container, carries the field id under a keyed tag and uses the shared focus listener.
     */
    private View getItemViewTemplate(int requestCode, FormFieldItemDB formFieldItemDB) {
        String fieldId = formFieldItemDB.getId();
        FormFieldType formFieldType = FormFieldType.fromKeyString(formFieldItemDB.getType());
        // With a null parent, the layout root's own layout params are not applied, so addView
        // gives the row default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_container_view, null);
        TextView title = (TextView) v.findViewById(com.syvavia.R.id.title);
        title.setText(KeyValue.getTextValue(formFieldItemDB.getName()));

        TextView star = (TextView) v.findViewById(R.id.required);
        star.setVisibility(formFieldItemDB.isRequired() ? View.VISIBLE : View.GONE);

        LinearLayout container = (LinearLayout) v.findViewById(R.id.container);
        // The layout comes from the type string, and each branch below casts itemView to the root
        // class it expects for that type.
        View itemView = LayoutInflater.from(getContext()).inflate(FormFieldType.getLayoutId(formFieldItemDB.getType()), null);

        if (FormFieldType.TEXTINPUT.equals(formFieldType)) {
            EditText result = (EditText) itemView;
            setMaxlength(result, formFieldItemDB);
        } else if (FormFieldType.EMAIL.equals(formFieldType)) {
            EditText result = (EditText) itemView;
            result.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            setMaxlength(result, formFieldItemDB);
        } else if (FormFieldType.NUMBER.equals(formFieldType)) {
            EditText result = (EditText) itemView;
            result.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Validates a number field on every edit: a valid value clears the error and an
            // invalid one sets it again, so the error follows the current text.
            result.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The field's meta decides which numbers count as valid.
                    if (Utilities.isValidFieldNumber(formFieldItemDB.getMeta(), s.toString())) {
                        result.setError(null);
                    } else {
                        result.setError(getResources().getString(R.string.forms_invalid_data));
                    }
                }
            });
            setMaxlength(result, formFieldItemDB);
        } else if (FormFieldType.RADIO.equals(formFieldType)) {
            // Each button is tagged with its option id, so a checked button can be mapped back to
            // the option it stands for.
            RadioGroup radioGroup = (RadioGroup) itemView;
            for (FormFieldItemOption formFieldItemOption : formFieldItemDB.getMeta().getOptions()) {
                String fieldName = KeyValue.getTextValue(formFieldItemOption.getName());
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setText(fieldName);
                radioButton.setTag(formFieldItemOption.getId());
                radioButton.setChecked(false);
                // Adds 15dp of padding above and below each button, converted to pixels for the
                // screen density.
                radioButton.setPadding(0, MeasureUtil.dpToPx(getContext(), 15), 0, MeasureUtil.dpToPx(getContext(), 15));
                radioButton.setTextColor(getResources().getColor(R.color.secondary_text));
                radioGroup.addView(radioButton);
            }
        } else if (FormFieldType.TEXTAREA.equals(formFieldType)) {
            EditText result = (EditText) itemView;
            result.setSingleLine(false);
            setMaxlength(result, formFieldItemDB);
        } else if (FormFieldType.CHECKBOX.equals(formFieldType)) {
            LinearLayout containerCheckBox = (LinearLayout) itemView;
            for (FormFieldItemOption formFieldItemOption : formFieldItemDB.getMeta().getOptions()) {
                String fieldName = KeyValue.getTextValue(formFieldItemOption.getName());
                CheckBox checkBox = new CheckBox(getContext());
                // The option id tag lets checked boxes be mapped back to options.
                checkBox.setTag(formFieldItemOption.getId());
                checkBox.setText(fieldName);
                checkBox.setPadding(0, MeasureUtil.dpToPx(getContext(), 15), 0, MeasureUtil.dpToPx(getContext(), 15));
                checkBox.setTextColor(getResources().getColor(R.color.secondary_text));

                containerCheckBox.addView(checkBox);
            }
        } else if (FormFieldType.DROPDOWN.equals(formFieldType)) {
            RealmList<FormFieldItemOption> formFieldItemOptions = formFieldItemDB.getMeta().getOptions();
            List<String> items = new ArrayList<>();
            // The placeholder sits at position 0, so the option at list index i shows at spinner
            // position i + 1. With options A and B, A is at 1 and B at 2.
            items.add("Select One");
            for (FormFieldItemOption formFieldItemOption : formFieldItemOptions) {
                String fieldName = KeyValue.getTextValue(formFieldItemOption.getName());
                items.add(fieldName);
            }
            Spinner spinner = (Spinner) itemView;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            spinner.setAdapter(adapter);

        } else if (FormFieldType.DATEPICKER.equals(formFieldType)) {
            TextView result = (TextView) itemView.findViewById(R.id.txt_result);
            ImageView imgClear = (ImageView) itemView.findViewById(R.id.img_clear);
            // The clear icon carries the result text view as its tag, which is how
            // clearDateTimeListener finds what to empty.
            imgClear.setTag(result);
            imgClear.setOnClickListener(clearDateTimeListener);
            // Tapping the word label does the same as tapping the clear icon.
            itemView.findViewById(R.id.img_clear_word).setOnClickListener(word -> imgClear.performClick());
            result.setHint("DD/MM/YY");
            // Tapping anywhere on the row opens the date dialog, with this row as the clicked
            // view.
            itemView.setOnClickListener(dateDialogListener);
        } else if (FormFieldType.TIMEPICKER.equals(formFieldType)) {
            TextView result = (TextView) itemView.findViewById(R.id.txt_result);
            ImageView imgCalendar = (ImageView) itemView.findViewById(R.id.img_calendar);
            ImageView imgClear = (ImageView) itemView.findViewById(R.id.img_clear);
            imgClear.setTag(result);
            imgClear.setOnClickListener(clearDateTimeListener);
            itemView.findViewById(R.id.img_clear_word).setOnClickListener(word -> imgClear.performClick());
            // INVISIBLE hides the calendar icon but keeps its space, so time rows line up with
            // date rows.
            imgCalendar.setVisibility(View.INVISIBLE);
            result.setHint("hh:mm");
            itemView.setOnClickListener(timeDialogListener);
        } else if (FormFieldType.MULTIPLELIST.equals(formFieldType)) {
            LinearLayout containerCheckBox = (LinearLayout) itemView;
            for (FormFieldItemOption formFieldItemOption : formFieldItemDB.getMeta().getOptions()) {
                String fieldName = KeyValue.getTextValue(formFieldItemOption.getName());
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setTag(formFieldItemOption.getId());
                checkBox.setText(fieldName);
                checkBox.setPadding(0, MeasureUtil.dpToPx(getContext(), 15), 0, MeasureUtil.dpToPx(getContext(), 15));
                checkBox.setTextColor(getResources().getColor(R.color.secondary_text));
                containerCheckBox.addView(checkBox);
            }
        } else if (FormFieldType.IMAGE.equals(formFieldType)) {
            // setImageFile and disableProgressbar find this row through findViewWithTag with the
            // same Integer code.
            itemView.setTag(requestCode);

            ImageView image = (ImageView) itemView.findViewById(com.syvavia.R.id.image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's own code, so the chosen image comes back to this row.
                    clickImageEdit(requestCode);
                }
            });

            ImageView close = (ImageView) itemView.findViewById(R.id.close);
            // Resets the row to its empty state: it shows the camera icon again, removes the
            // stored image URL from image_edit, and hides this button and its label.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((ImageView) itemView.findViewById(com.syvavia.R.id.image)).setImageResource(R.drawable.ic_workspace_camera);
                    itemView.findViewById(R.id.image_edit).setTag(null);
                    v.setVisibility(GONE);
                    itemView.findViewById(R.id.close_word).setVisibility(GONE);
                }
            });
        } else {
            // An unknown type is only logged, with an exception attached to record the stack
            // trace. The inflated view is still added, with no type-specific setup.
            Timber.e(new Exception(),"not found Field type : %s", formFieldItemDB.getType());
        }
        // The plain tag on the wrapper holds the field id. On the input, the id is stored under a
        // keyed tag, so an image row's plain tag stays free for its request code.
        v.setTag(fieldId);
        itemView.setTag(itemView.getId(), fieldId);
        itemView.setOnFocusChangeListener(onFocusChangeListener);
        container.addView(itemView);
        return v;
    }



    /**
     * In airplane mode, shows an error dialog and stops. Otherwise opens the camera or gallery
     * chooser with the row's code, which setImageFile later uses to find the row.
     */
    private void clickImageEdit(int tag) {
        if (NetUtil.isAirplaneModeOn()) {
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Device Disconnected");
            errorDialogFragment.show(supportFragmentManager, "com.syvavia.eko.ERROR_DIALOG");
        } else {
            CameraGalleryDialogFragment cameraGalleryDialogFragment = CameraGalleryDialogFragment.newInstance(null, tag);
            cameraGalleryDialogFragment.show(supportFragmentManager, "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
        }
    }


    /**
     * Returns false for null or empty text. Otherwise the whole string must match the platform
     * email pattern, not just part of it.
     */
    private boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Here v is the clicked row. The picker's month is zero-based, so 1 is added. Day 5 with
     * monthOfYear 2 is written as 5/3/ followed by the year, with no zero padding.
     */
    OnClickListener dateDialogListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            Dialogs.showDateDialog(fragmentManager, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    TextView result = (TextView) v.findViewById(R.id.txt_result);
                    ImageView imgClear = (ImageView) v.findViewById(R.id.img_clear);
                    result.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    // A picked value clears any earlier error on the field.
                    result.setError(null);
                    imgClear.setVisibility(VISIBLE);
                    v.findViewById(R.id.img_clear_word).setVisibility(VISIBLE);
                }
            });
        }
    };

    /**
     * Hour 9 and minute 5 become 09:05. The seconds value is ignored.
     */
    OnClickListener timeDialogListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            Dialogs.showTimeDialog(fragmentManager, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
                    TextView result = (TextView) v.findViewById(R.id.txt_result);
                    ImageView imgClear = (ImageView) v.findViewById(R.id.img_clear);
                    result.setText(String.format("%1$02d:%2$02d", hourOfDay, minute));
                    result.setError(null);
                    imgClear.setVisibility(VISIBLE);
                    v.findViewById(R.id.img_clear_word).setVisibility(VISIBLE);
                }
            });
        }
    };

    /**
     * Acts only on views whose tag is a TextView, which are the clear icons set up for date and
     * time rows. It empties the text, hides the icon, and hides the word label found through the
     * icon's parent.
     */
    OnClickListener clearDateTimeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof TextView) {
                ((TextView) v.getTag()).setText("");
                v.setVisibility(GONE);
                ((View) v.getParent()).findViewById(R.id.img_clear_word).setVisibility(GONE);
            }
        }
    };

    /**
     * Set in setupView and used to show the error and camera/gallery dialogs.
     */
    private android.support.v4.app.FragmentManager supportFragmentManager;

    /**
     * requestCode must be a code that setupView gave to an image row, since that code is how the
     * row is found. The progress bar appears before ImageService handles the result.
     */
    public void setImageFile(Activity activity, int requestCode, int resultCode, Intent data) {
        final View imageContainer = findViewWithTag(requestCode);
        setImageSavingState(imageContainer,true);

        // On a non-null url, the file callback hides the progress bar, shows the close controls,
        // stores the url on image_edit (which close removes again) and loads it into the image.
        // The thumbnail callback loads the local thumbnail path into the same image view. Both use
        // the camera icon as placeholder and error image.
        ImageService.onImageResult(requestCode, resultCode, data, new ImageService.FilePickerCallback() {
            @Override
            public void run() {
                setImageSavingState(imageContainer,false);
                if (url != null) {
                    Timber.d("form ImageService.FilePickerCallback image id %s", url);
                    imageContainer.findViewById(R.id.close).setVisibility(VISIBLE);
                    imageContainer.findViewById(R.id.close_word).setVisibility(VISIBLE);
                    imageContainer.findViewById(R.id.image_edit).setTag(url);
                    GlideUtil.load(getContext(), url)
                            .placeholder(R.drawable.ic_workspace_camera)
                            .error(R.drawable.ic_workspace_camera)
                            .into((ImageView) imageContainer.findViewById(com.syvavia.R.id.image));

                }
            }
        }, new ImageService.ThumbnailCallback() {
            @Override
            public void run() {
                Timber.d("form ImageService.ThumbnailCallback image id %s", thumbnail.getPath());
                GlideUtil.load(getContext(), thumbnail.getPath())
                        .placeholder(R.drawable.ic_workspace_camera)
                        .error(R.drawable.ic_workspace_camera)
                        .into((ImageView) imageContainer.findViewById(com.syvavia.R.id.image));
            }
        }, activity, null, ImageService.AspectRatio.any());
    }

    /**
     * Does nothing when no row has this tag.
     */
    public void disableProgressbar(int tag) {
        View imageContainer = findViewWithTag(tag);
        if (imageContainer != null) {
            imageContainer.findViewById(R.id.image_progressbar).setVisibility(GONE);
        }

    }

    /**
     * A maxlength of 0 means no limit. Otherwise this replaces any existing input filters with a
     * single length filter.
     */
    private void setMaxlength(EditText result, FormFieldItemDB fieldItemDB) {
        if (fieldItemDB.getMeta().getMaxlength() != 0) {
            result.setFilters(new InputFilter[]{new InputFilter.LengthFilter(fieldItemDB.getMeta().getMaxlength())});
        }
    }

    /**
     * true shows the progress bar. false makes it INVISIBLE, which keeps its space in the layout.
     */
    public void setImageSavingState(View imageContainer, boolean b) {
        imageContainer.findViewById(R.id.image_progressbar).setVisibility(b?VISIBLE:INVISIBLE);
    }
}
