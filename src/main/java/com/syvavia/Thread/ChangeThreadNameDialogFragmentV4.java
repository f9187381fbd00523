/*
 * Provides a title-less dialog on the support library DialogFragment for renaming a thread. The
 * current name is read from the arguments under BUNDLE_EXTRA_THREAD_NAME and placed in the text
 * field, with the cursor at its end. The save button stays dimmed and disabled while the text
 * equals that name. Pressing it with blank or whitespace-only text sets an error on the field.
 * Otherwise the text goes to the listener given through setDelegate, and the dialog is dismissed.
 */
package com.syvavia.Thread;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

public class ChangeThreadNameDialogFragmentV4 extends DialogFragment implements TextWatcher {
    private static final String TAG = "ABOUT_FRAGMENT";
    public static final String BUNDLE_EXTRA_THREAD_NAME = "com.syvavia.eko.threadName";

    private ChangeThreadNameClickedListener changeDelegate;
    private String topicName;

    @Bind(R.id.name) EditText name;
    @Bind(R.id.saveButton) Button saveButton;
    @Bind(R.id.cancelButton) Button cancelButton;

    public void setDelegate(ChangeThreadNameClickedListener delegate) {
        this.changeDelegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content view is set, so this runs
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.fragment_thread_edit_dialog, container, false);
        ButterKnife.bind(this, v);

        // Arguments are a precondition: without them getArguments returns null and this call
        // fails.
        topicName = getArguments().getString(BUNDLE_EXTRA_THREAD_NAME);
        name.setText(topicName);
        name.setSelection(name.length());
        name.addTextChangedListener(this);

        saveButton.setAlpha(0.3f);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable ed = name.getText();
                // Whitespace-only input is rejected too, so a name of "  " shows the empty error
                // instead of saving.
                if (TextUtils.isEmpty(ed) || ed.toString().trim().isEmpty()) {
                    name.setError(getString(R.string.general_empty_error));
                } else {
                    changeName();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void changeName() {
        // Without a delegate, the save press is silently ignored and the dialog stays open.
        if (changeDelegate != null ) {
            Utilities.hideKeyboard(name);
            changeDelegate.changeName(name.getText().toString().length() > 0 ? name.getText().toString() : "");
            dismiss();
        }
    }

    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only when the text differs exactly from the starting name. Typing and
        // then deleting a character returns it to disabled.
        if (s.toString().equals(topicName)) {
            saveButton.setAlpha(0.3f);
            saveButton.setEnabled(false);
        } else {
            saveButton.setAlpha(1.0f);
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields after the view is destroyed, so the fragment does not keep
        // them.
        ButterKnife.unbind(this);
    }

    public interface ChangeThreadNameClickedListener {
        public void changeName(String name);
    }
}
