/*
 * Shows a network verification code in a dialog for inviting contacts. create stores the code in
 * the fragment arguments, and onBuildDialog later inflates the layout, binds the code view and
 * styles it with the network theme color on a rounded, faintly tinted background. The OK button
 * has a null listener, so tapping it only dismisses the dialog.
 */
package com.syvavia.contacts.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.SimpleEkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.MeasureUtil;

import timber.log.Timber;

public class SmeInviteContactDialog extends SimpleEkoDialogFragment {

    private static final String EXTRA_VERIFICATION_CODE = "com.ekocustom.pim.intent.extra.verificationCode";

    @Bind(R.id.sme_invite_contact_network_code_textview)
    TextView networkCodeTextView;

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onBuildDialog(@Nullable Bundle savedInstanceState, AlertDialog.Builder builder, LayoutInflater inflater) {
        Context context = inflater.getContext();
        View layout = View.inflate(context, R.layout.view_sme_invite_contact, null);

        // Binding has to happen before networkCodeTextView is used below; until then the field is
        // null.
        ButterKnife.bind(this, layout);

        builder
                .setTitle(R.string.contacts_invite_with_code_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null);

        // The arguments come from create, which always sets them, including the code under
        // EXTRA_VERIFICATION_CODE.
        Bundle arg = getArguments();
        String networkCode = arg.getString(EXTRA_VERIFICATION_CODE);

        int themeColor = CustomNetworkValues.ThemeColor();

        networkCodeTextView.setText(networkCode);
        networkCodeTextView.setTextColor(themeColor);
        GradientDrawable background = new GradientDrawable();

        // An alpha of 26 out of 255 is roughly 10% opacity, which gives a light wash of the theme
        // color behind text drawn in the full color.
        background.setColor(ColorUtils.setAlphaComponent(themeColor, 26));
        // The corner radius is 8dp, converted to pixels for the device density.
        background.setCornerRadius(MeasureUtil.dpToPx(context, 8));
        networkCodeTextView.setBackground(background);
    }

    public static SmeInviteContactDialog create(String code) {
        // A null or empty code is logged as an error, with a new exception to carry a stack trace,
        // but the dialog is still created.
        if (TextUtils.isEmpty(code)) {
            String err = String.format("verificationCode: %s", code);
            Timber.e(new Exception(err), err);
        }

        SmeInviteContactDialog dialog = new SmeInviteContactDialog();
        Bundle args = new Bundle();

        args.putString(EXTRA_VERIFICATION_CODE, code);
        dialog.setArguments(args);

        return dialog;
    }
}
