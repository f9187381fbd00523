/*
 * Keeps title, message and the finish flag in the fragment's arguments, so they survive when the
 * system recreates the fragment. The factories write them under the keys below. onCreateDialog
 * reads the title and message back, and onDismiss reads the flag.
 */
package com.syvavia.eko.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.syvavia.eko.R;

/**
 * Error dialog with one OK button and an optional title; it can also close its activity when it
 * goes away. Same arguments as ErrorDialogFragmentV4.
 */
public class ErrorDialogFragment extends DialogFragment {
    /**
     * The first two keys reuse the platform's intent extra names as bundle keys.
     */
    private static final String EXTRA_ERROR = "android.intent.extra.TEXT";
    private static final String EXTRA_TITLE = "android.intent.extra.TITLE";
    private static final String EXTRA_FINISH = "com.syvavia.eko.FINISH_ON_DISMISS";

    /**
     * No title and no finishing, so only the message shows.
     */
    public static ErrorDialogFragment newInstance(final String errorMessage) {
        return create(null, errorMessage);
    }

    public static ErrorDialogFragment create(String title, final String errorMessage) {
        // The host activity stays open after dismissal.
        return create(title, errorMessage, false);
    }

    /**
     * With finishOnDismiss the host activity finishes once the dialog is dismissed, e.g. a detail
     * screen whose item was deleted.
     */
    public static ErrorDialogFragment create(String title, final String errorMessage,
            boolean finishOnDismiss) {
        final ErrorDialogFragment f = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_ERROR, errorMessage);
        args.putBoolean(EXTRA_FINISH, finishOnDismiss);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString(EXTRA_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(EXTRA_ERROR))
                .setNegativeButton(getString(R.string.profile_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        // The button only dismisses, and any finishing then happens in onDismiss.
                        dialog.dismiss();
                    }
                });
        // A null or empty title skips setTitle, so the dialog shows just the message.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached. During a configuration change the
        // dismissal comes from recreation rather than the user, so the activity is kept.
        if (getArguments().getBoolean(EXTRA_FINISH) && activity != null && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
