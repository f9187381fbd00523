/*
 * Shows a one-button alert with an error message and an optional title, both carried in the
 * arguments bundle. The newInstance methods delegate to the create methods, which store the
 * strings for onCreateDialog to read back.
 */
package com.syvavia.eko.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.syvavia.eko.R;

public class ErrorDialogFragmentV4 extends DialogFragment {
    public static final String FRAG_TAG      = "com.syvavia.eko.ERROR_DIALOG";
    /**
     * These keys reuse the standard Intent extra names for text and title.
     */
    private static final String EXTRA_ERROR  = "android.intent.extra.TEXT";
    private static final String EXTRA_TITLE  = "android.intent.extra.TITLE";

    static public ErrorDialogFragmentV4 newInstance(final String errorMessage) {
        return create(errorMessage);
    }

    static public ErrorDialogFragmentV4 newInstance(String title, final String errorMessage) {
        return create(title, errorMessage);
    }

    static public ErrorDialogFragmentV4 create(final String errorMessage) {
            // A message-only dialog stores a null title.
            return create(null, errorMessage);
    }

    static public ErrorDialogFragmentV4 create(String title, final String errorMessage) {
        final ErrorDialogFragmentV4 f = new ErrorDialogFragmentV4();

        // Supply title and message as arguments.
        final Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_ERROR, errorMessage);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString(EXTRA_TITLE);
        String errorMessage = getArguments().getString(EXTRA_ERROR);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setNegativeButton(getString(R.string.profile_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        dialog.dismiss();
                    }
                });
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
