/*
 * Fixes the order in which the dialog is made. onCreateDialog builds an AlertDialog builder and
 * inflater from the hosting activity and lets the subclass fill the builder in onBuildDialog. It
 * then creates the dialog and passes it to onPrepareDialog for window setup. Because
 * onCreateDialog is final, subclasses cannot change this order.
 */
package com.syvavia.App;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

public abstract class SimpleEkoDialogFragment extends EkoDialogFragment {

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        onBuildDialog(savedInstanceState, builder, layoutInflater);
        Dialog ret = builder.create();
        onPrepareDialog(ret);

        return ret;
    }

    /**
     * Empty hook, called after create so overrides can reach the finished dialog and its window.
     */
    protected void onPrepareDialog(Dialog dialog) {}

    protected abstract void onBuildDialog(@Nullable Bundle savedInstanceState, AlertDialog.Builder builder, LayoutInflater inflater);
}
