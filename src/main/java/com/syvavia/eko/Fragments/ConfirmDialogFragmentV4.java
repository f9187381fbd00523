/*
 * Shows the same yes/no alert as ConfirmDialogFragment, but built directly on the support
 * DialogFragment and with a separate title and message. newInstance takes up to four strings, for
 * the title, message, confirm and cancel text, and keeps the callback on the instance only.
 * onCreateDialog rebuilds the alert from the arguments: a missing title or message becomes empty
 * text, and missing button labels come from resources.
 */
package com.syvavia.eko.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;

public class ConfirmDialogFragmentV4 extends DialogFragment {
    /**
     * Holds the same string as ConfirmDialogFragment.FRAG_TAG.
     */
    public static final String FRAG_TAG = "com.syvavia.eko.ConfirmDialog";

    private static final String BUNDLE_EXTRA_TITLE = "com.syvavia.eko.DIALOG_TITLE";
    private static final String BUNDLE_EXTRA_MESSAGE = "com.syvavia.eko.DIALOG_MESSAGE";
    private static final String BUNDLE_EXTRA_CONFIRM = "com.syvavia.eko.DIALOG_CONFIRM";
    private static final String BUNDLE_EXTRA_CANCEL = "com.syvavia.eko.DIALOG_CANCEL";

    private ConfirmDialogCallback callback;
    /**
     * Works like ConfirmDialogFragment's callback: run(boolean) stores the choice in doConfirm,
     * then calls run(), which does nothing unless a subclass overrides it.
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
     * the second element of params is message text,
     * the third is confirm text and the fourth is cancel text displayed on buttons.
     */
    public static ConfirmDialogFragmentV4 newInstance(ConfirmDialogCallback callback, String... params) {
        final ConfirmDialogFragmentV4 frag = new ConfirmDialogFragmentV4();
        frag.setCallback(callback);

        final Bundle args = new Bundle();
        // The strings are positional and nested, so a cancel label can only be given along with
        // all three before it; three strings leave the cancel label at its default.
        if (params.length > 0) {
            args.putString(BUNDLE_EXTRA_TITLE, params[0]);
            if (params.length > 1) {
                args.putString(BUNDLE_EXTRA_MESSAGE, params[1]);
                if (params.length > 2) {
                    args.putString(BUNDLE_EXTRA_CONFIRM, params[2]);
                    if (params.length > 3) {
                        args.putString(BUNDLE_EXTRA_CANCEL, params[3]);
                    }
                }
            }
        }
        // The bundle is set even when params is empty, so for instances made here getArguments is
        // not null in onCreateDialog.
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
        // Unlike the other confirm dialog, the title and message default to empty text rather than
        // to string resources; only the button labels fall back to resources.
        final String title = getArguments().getString(BUNDLE_EXTRA_TITLE, "");
        final String message = getArguments().getString(BUNDLE_EXTRA_MESSAGE, "");
        final String confirmMessage = getArguments().getString(BUNDLE_EXTRA_CONFIRM, getString(R.string.general_default_dialog_confirm));
        final String cancelMessage = getArguments().getString(BUNDLE_EXTRA_CANCEL, getString(R.string.general_default_dialog_cancel));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmMessage, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // Reports true for confirm; the negative button below reports false and
                        // then dismisses.
                        if (callback != null)
                            callback.run(true);
                    }
                })
                .setNegativeButton(cancelMessage, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        if (callback != null)
                            callback.run(false);
                        dialog.dismiss();
                    }
                })
                .create();

        // Both buttons take the app's action color once shown, since getButton does not return
        // them before then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // This snippet is for changing button's color
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(CustomNetworkValues.ActionColor());
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(CustomNetworkValues.ActionColor());
            }
        });
        return alertDialog;
    }
}
