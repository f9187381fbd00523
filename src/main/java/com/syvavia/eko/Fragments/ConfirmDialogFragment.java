/*
 * Shows a yes/no alert and reports the choice to a ConfirmDialogCallback as a boolean. newInstance
 * stores the callback on the instance and up to three strings in the arguments bundle.
 * onCreateDialog reads the strings back, using string resources for any that are missing, and both
 * buttons report through run(boolean). onCreate closes the dialog when no callback is present, and
 * the buttons are recoloured once the dialog is shown.
 */
package com.syvavia.eko.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;

public class ConfirmDialogFragment extends EkoDialogFragment {

    public static final String FRAG_TAG = "com.syvavia.eko.ConfirmDialog";

    private static final String BUNDLE_EXTRA_TITLE = "com.syvavia.eko.DIALOG_TITLE";
    private static final String BUNDLE_EXTRA_CONFIRM = "com.syvavia.eko.DIALOG_CONFIRM";
    private static final String BUNDLE_EXTRA_CANCEL = "com.syvavia.eko.DIALOG_CANCEL";

    private ConfirmDialogCallback callback;
    /**
     * Subclasses override run() and read doConfirm, which run(boolean) stores just before calling
     * it: true for the positive button, false for the negative one.
     */
    public static abstract class ConfirmDialogCallback implements Runnable {
        protected boolean doConfirm;

        public void run(boolean doConfirm) {
            this.doConfirm = doConfirm;
            run();
        }

        @Override
        public void run() {

        }
    }

    /**
     * The first element of params is title text (string),
     * the second element of params is confirm text,
     * the last is cancel text displayed on buttons.
     */
    public static ConfirmDialogFragment newInstance(ConfirmDialogCallback callback, String... params) {
        final ConfirmDialogFragment frag = new ConfirmDialogFragment();
        frag.setCallback(callback);

        final Bundle args = new Bundle();
        // Each string is stored only when all earlier ones are present, so two strings set the
        // title and confirm text and leave cancel at its default. A null element is stored as
        // null, and getString then falls back to the default as well.
        if (params.length > 0) {
            args.putString(BUNDLE_EXTRA_TITLE, params[0]);
            if (params.length > 1) {
                args.putString(BUNDLE_EXTRA_CONFIRM, params[1]);
                if (params.length > 2) {
                    args.putString(BUNDLE_EXTRA_CANCEL, params[2]);
                }
            }
        }
        frag.setArguments(args);

        return frag;
    }

    private void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after its activity was recreated has lost the callback, which only
        // newInstance sets, so it is closed instead of asking for a choice that does nothing.
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This title string is passed to setMessage below, so it appears as the message body and
        // the dialog gets no title.
        final String title = getArguments().getString(BUNDLE_EXTRA_TITLE, getString(R.string.general_default_dialog_title));
        final String confirmMessage = getArguments().getString(BUNDLE_EXTRA_CONFIRM, getString(R.string.general_default_dialog_confirm));
        final String cancelMessage = getArguments().getString(BUNDLE_EXTRA_CANCEL, getString(R.string.general_default_dialog_cancel));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setPositiveButton(confirmMessage, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        if (callback != null)
                            callback.run(true);
                    }
                })
                .setNegativeButton(cancelMessage, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        if (callback != null)
                            callback.run(false);
                        // The callback is told the choice before the dialog closes.
                        dialog.dismiss();
                    }
                })
                .create();

        // The buttons are recoloured in onShow because getButton returns them only after the
        // dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // This snippet is for changing button's color
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CustomNetworkValues.ActionColor());
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CustomNetworkValues.ActionColor());
            }
        });
        return alertDialog;
    }
}
