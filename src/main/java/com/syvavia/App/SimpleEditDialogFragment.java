/*
 * Builds an edit dialog from a fixed layout with a title, one text field and two buttons, where
 * subclasses supply the title and may supply button labels. onBuildDialog inflates the layout,
 * hands it to the builder and binds the views, so the fields, getDialogText and setDialogText work
 * only after that call. The negative button dismisses the dialog and hides the keyboard. The
 * positive button only hides the keyboard and leaves the dialog open; an override can add its
 * action.
 */
package com.syvavia.App;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

public abstract class SimpleEditDialogFragment extends SimpleEkoDialogFragment {

    @Bind(R.id.dialog_title_textview) TextView titleTextView;
    @Bind(R.id.dialog_text_edittext) EditText textEditText;
    @Bind(R.id.dialog_negative_button) Button negativeButton;
    @Bind(R.id.dialog_positive_button) Button positiveButton;

    @Override
    protected void onBuildDialog(@Nullable Bundle savedInstanceState, AlertDialog.Builder builder, LayoutInflater inflater) {
        View view = View.inflate(inflater.getContext(), R.layout.fragment_simple_edit_dialog, null);
        builder.setView(view);
        // Binding must come before the setText calls below, otherwise the fields are still null.
        ButterKnife.bind(this, view);

        titleTextView.setText(getTitle());
        // A null or empty label keeps the text the layout already gives the button.
        if (!TextUtils.isEmpty(getNegativeText())) {
            negativeButton.setText(getNegativeText());
        }

        if (!TextUtils.isEmpty(getPositiveText())) {
            positiveButton.setText(getPositiveText());
        }
    }

    @Override
    protected void onPrepareDialog(Dialog dialog) {
        super.onPrepareDialog(dialog);
        // Requests that the soft keyboard appear with the dialog so the user can type straight
        // away; this runs after create, once the dialog has a window.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected abstract CharSequence getTitle();

    /**
     * The null default means the layout's own button text is kept.
     */
    protected CharSequence getNegativeText() {
        return null;
    }

    protected CharSequence getPositiveText() {
        return null;
    }

    /**
     * textEditText is null until onBuildDialog has bound the views.
     */
    public Editable getDialogText() {
        return textEditText.getText();
    }

    public void setDialogText(CharSequence text) { textEditText.setText(text); }

    @OnClick(R.id.dialog_negative_button)
    protected void onNegativeButtonClick() {
        // Dismisses first, then hides the keyboard through the hosting activity.
        dismiss();
        Utilities.hideKeyBoardInFragment(getActivity());
    }

    @OnClick(R.id.dialog_positive_button)
    protected void onPositiveButtonClick() {
        Utilities.hideKeyBoardInFragment(getActivity());
    }
}
