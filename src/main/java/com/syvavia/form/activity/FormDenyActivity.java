/*
 * Lets a user reject a stored form with a written reason. onCreate reads the form id from the
 * launching intent and loads the form and its template from the local Realm to title the toolbar.
 * It then wires up the reason field and the confirm button. Confirming sends the rejection through
 * FormManager. A reply is saved locally and closes the screen with RESULT_OK, while a failure
 * re-enables the button and shows an error dialog.
 */
package com.syvavia.form.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.BaseTextWatcher;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenFormDenyIntent;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.service.FormService;
import com.octo.android.robospice.SpiceManager;

import org.json.JSONArray;

public class FormDenyActivity extends BaseActivity implements RoboSpiceActivity {
    /**
     * Returned by getSpiceManager to satisfy RoboSpiceActivity; it runs requests against
     * FormService.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(FormService.class);

    String formId;
    String templateName;
    FormTemplateDB formTemplateDB;

    @Bind(R.id.reason)
    EditText reason;
    @Bind(R.id.character_count)
    TextView characterCount;
    @Bind(R.id.confirm)
    FrameLayout confirm;
    @Bind(R.id.toolbar)
    ColoredToolbar toolbar;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.next)
    TextView next;

    /**
     * Only attached in prepareView, after binding, so characterCount is non-null here; typing
     * "abc" shows the counter string formatted with 3.
     */
    private final TextWatcher textWatcher = new BaseTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            characterCount.setText(getString(R.string.forms_character_count, s.length()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deny_form);
        // Must run right after setContentView so the bound fields exist before prepareView uses
        // them.
        ButterKnife.bind(this);

        this.formId = OpenFormDenyIntent.getFormId(getIntent());

        // There is no null check, so the form and its template must already be in the local
        // database or these calls throw.
        FormDB formDB = Form.findById(getRealm(), formId);
        formTemplateDB = FormTemplate.findById(getRealm(), formDB.getTemplateID());
        formDB.getSenderID();
        templateName = KeyValue.getTextValue(formTemplateDB.getName());

        prepareView();
    }

    private void prepareView() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(templateName);
        setSupportActionBar(toolbar);

        // Seeds the counter from the current text, since the watcher only reacts to later edits.
        characterCount.setText(getString(R.string.forms_character_count, reason.getText().length()));
        reason.addTextChangedListener(textWatcher);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectForm(formId, reason.getText().toString());
            }
        });
    }

    private void rejectForm(String formId, String reason) {
        showProgressBar(true);
        // The lifecycle transformer ties the subscription to this activity, so a reply arriving
        // after the screen is gone is not delivered to these callbacks.
        FormManager.rejectForm(formId, reason).compose(getProvider().bindToLifecycle()).subscribe(new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray dataResult) {
                Form.saveDataResultToFormDB(dataResult);
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                showProgressBar(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showProgressBar(false);
                Utilities.presentErrorDialog(FormDenyActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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

    /**
     * For true, confirm is disabled, the next label is hidden and the spinner is shown; false
     * reverses all three so the user can retry.
     */
    private void showProgressBar(boolean b) {
        confirm.setEnabled(!b);
        next.setVisibility(b ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
