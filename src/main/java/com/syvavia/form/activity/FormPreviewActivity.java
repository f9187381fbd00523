/*
 * Shows a filled form before submission and sends it to the server. onCreate reads the form data,
 * subject, due date, template id and receiver ids from the launching intent, then prepareView
 * renders them in a FormPreviewView. Tapping send packs these values plus the group and thread ids
 * into a FormSubmitData and passes it to submitForm. On success, submitForm stores the server
 * result, returns RESULT_OK to the caller and finishes. showProgressBar swaps the next label for a
 * spinner while the request runs.
 */
package com.syvavia.form.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenFormPreviewIntent;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormSubmitData;
import com.syvavia.form.service.FormService;
import com.syvavia.form.views.FormPreviewView;
import com.octo.android.robospice.SpiceManager;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FormPreviewActivity extends BaseActivity implements RoboSpiceActivity{
    /**
     * Supplied to FormPreviewView through getSpiceManager for the requests it makes while building
     * the preview.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(FormService.class);

    @Bind(R.id.toolbar)
    ColoredToolbar toolbar;
    @Bind(R.id.form_preview)
    FormPreviewView formPreviewLayout;
    @Bind(R.id.send)
    FrameLayout send;
    @Bind(R.id.submit_progressbar)
    ProgressBar progressBar;
    @Bind(R.id.next)
    TextView next;

    /**
     * data and receiverIdArray stay null if their intent strings fail to parse as JSON.
     */
    JSONObject data;
    long dueDate;
    String subject;
    String templateId;
    JSONArray receiverIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_preview);
        ButterKnife.bind(this);

        String dataString = OpenFormPreviewIntent.getData(getIntent());
        try {
            data = new JSONObject(dataString);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        subject = OpenFormPreviewIntent.getSubject(getIntent());
        dueDate = OpenFormPreviewIntent.getDueDate(getIntent());
        templateId = OpenFormPreviewIntent.getTemplateId(getIntent());
        String receiverId = OpenFormPreviewIntent.getReceiverId(getIntent());
        try {
            receiverIdArray = new JSONArray(receiverId);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Timber.e(e, e.getMessage());
        }
        prepareView();
    }

    private void prepareView() {
        // The template is looked up in Realm by the id from the intent and supplies the toolbar
        // title.
        FormTemplateDB formTemplateDB = FormTemplate.findById(getRealm(), templateId);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(KeyValue.getTextValue(formTemplateDB.getName()));
        toolbar.setSubtitle(R.string.forms_preview);
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.subtitle_color));
        setSupportActionBar(toolbar);

        formPreviewLayout.setupDataPreview(getSpiceManager(), getRealm(), templateId, receiverIdArray, subject, dueDate, data);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressBar(true);
                FormSubmitData formSubmitData = new FormSubmitData();

                String dueDateResult = "";
                // A due date of 0 means none was set and is sent as an empty string; any other
                // value is treated as epoch milliseconds and printed as a full ISO date-time in
                // the default time zone.
                if (dueDate != 0) {
                    DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
                    dueDateResult = fmt.print(dueDate);
                }

                formSubmitData = formSubmitData.setTemplateId(templateId)
                        .setReceiverIds(receiverIdArray)
                        .setSubject(subject)
                        .setDueDate(dueDateResult)
                        .setGroupId(OpenFormPreviewIntent.getGroupId(getIntent()))
                        .setThreadId(OpenFormPreviewIntent.getThreadId(getIntent()))
                        .setData(data);
                submitForm(formSubmitData);
            }
        });
        // The send button background takes the theme color.
        Colorizer.apply(ColorType.THEME_COLOR).toBackground().on(send);
    }

    private void submitForm(FormSubmitData formSubmitData) {
        // The lifecycle binding ends the subscription if the activity is destroyed before the
        // server replies.
        FormManager.rpcCreateForm(formSubmitData)
                .compose(getProvider().bindToLifecycle())
                .subscribe(new BaseObserver<JSONArray>(){
                    @Override public void onNext(JSONArray result) {
                        Form.saveDataResultToFormDB(result);
                        // RESULT_OK tells the launching activity that the form was created.
                        setResult(RESULT_OK);
                        finish();
                        showProgressBar(false);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        super.onError(cause);
                        // Hiding the spinner on error shows the next label again so the user can
                        // tap send once more.
                        showProgressBar(false);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    private void showProgressBar(boolean show){
        // The next label and the spinner share the send button and are never visible together.
        next.setVisibility(show? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show? View.VISIBLE : View.GONE);
    }

}
